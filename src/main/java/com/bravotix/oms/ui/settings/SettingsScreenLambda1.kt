/*
 * Fills the content area of the settings screen. It lays out a row with a fixed-width sidebar, a
 * thin divider and a weighted box holding the active pane. The sidebar emits one SidebarRow per
 * SettingsSection entry, each with a click handler remembered per section and built from the
 * shared section state. The box picks its pane by the ordinal of state.value. Because state.value,
 * appearance.value, deviceName.value and deviceCode.value are read during composition, writing any
 * of them recomposes this lambda. The appearance and device-name panes get bound references to
 * setAppearance and setDeviceName, remembered for as long as the model instance is unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package com.bravotix.oms.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.bravotix.oms.composeIn
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCardLambda7

class SettingsScreenLambda1(val state: MutableState<SettingsSection>, val model: MainViewModel, val appearance: MutableState<Appearance>, val deviceName: MutableState<String>, val deviceCode: State<String>) : Function3<PaddingValues, Composer, Int, Unit?> {

    override fun invoke(paddingValues: PaddingValues, composer: Composer, num: Int): Unit? {
        var iIntValue = num
        // When bits 1–2 are clear, the caller gave no change info for paddingValues, so it is
        // compared here: 4 marks it changed and 2 marks it the same.
        if ((iIntValue and 6) == 0) {
            iIntValue = iIntValue or (if ((composer as ComposerImpl).changed(paddingValues)) 4 else 2)
        }
        // The body is skipped only when the masked flags equal 18 and the composer is skipping.
        // For example, num = 16 with unchanged padding becomes 16 or 2 = 18, and 18 and 19 = 18,
        // so it skips. Changed padding gives 20, and 20 and 19 = 16, so the body runs.
        if ((iIntValue and 19) != 18 || !(composer as ComposerImpl).skipping) {
            val companion = Modifier.Companion
            // Applying the padding first keeps the row inside the insets supplied by the caller,
            // and fillMaxSize then fills what remains.
            val modifier = companion.padding(paddingValues).then(Modifier.fillMaxSize())
            val measurePolicyRowMeasurePolicy = composer.composeIn { rowMeasurePolicy(Arrangement.Start, Alignment.Top) }
            val composerImpl = composer as ComposerImpl
            val compoundKeyHash = composerImpl.compoundKeyHash
            val compositionLocalMap = composerImpl.currentCompositionLocalMap
            val modifierMaterializeModifier = composer.materialize(modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            // The same create-or-reuse node sequence is used here as for the inner nodes below,
            // and each node stays open until its matching endNode.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(measurePolicyRowMeasurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(compositionLocalMap, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written only when inserting or when it changed, so an unchanged node
            // is not touched again.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                composerImpl.updateRememberedValue(compoundKeyHash)
                composerImpl.apply(compoundKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater<ComposeUiNode>(composer).set(modifierMaterializeModifier, setModifier)

            // Sidebar listing every settings section
            val modifierFillMaxHeight = companion.width(248.dp).fillMaxHeight(1.0f)
            val surface = composerImpl.consume(LocalColorScheme).surface
            val rectangleShape = RectangleShape
            // Background comes before padding, so the surface color covers the full 248 dp width,
            // while items sit 8 dp in from the sides and 10 dp from the top and bottom.
            val modifierPadding = modifierFillMaxHeight.background(surface, rectangleShape).padding(8.dp, 10.dp)
            // Sidebar rows stack with a 2 dp gap, aligned to the start edge.
            val measurePolicyColumnMeasurePolicy = composer.composeIn { columnMeasurePolicy(Arrangement.spacedBy(2.dp), Alignment.Start) }
            val compoundKeyHash2 = composerImpl.compoundKeyHash
            val compositionLocalMap2 = composerImpl.currentCompositionLocalMap
            val modifierMaterializeModifier2 = composer.materialize(modifierPadding)
            // The sidebar column reuses the constructor and setters fetched for the outer row.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicyColumnMeasurePolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionLocalMap2, setResolvedCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash2) {
                composerImpl.updateRememberedValue(compoundKeyHash2)
                composerImpl.apply(compoundKeyHash2, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(modifierMaterializeModifier2, setModifier)
            // The replace group brackets the loop so its slots stay separate from the sibling
            // divider and pane that follow.
            composerImpl.startReplaceGroup(2081646337)
            for (settingsSection in SettingsSection.entries) {
                // A section counts as selected only when it is equal to the current state value,
                // so exactly one row is marked for any value.
                val z = settingsSection == this.state.value
                // Each pass of the loop holds its own slots in entry order. The stored handler is
                // rebuilt only if the ordinal at that position differs from the last composition.
                val zChanged = composerImpl.changed(settingsSection.ordinal)
                var objRememberedValue = composerImpl.rememberedValue()
                if (zChanged || objRememberedValue === Composer.Companion.Empty) {
                    // The handler gets the section, the constant 4 and the shared section state.
                    // It is what SidebarRow receives as onClick.
                    objRememberedValue = AppUpdateCardLambda7(settingsSection, 4, this.state)
                    composerImpl.updateRememberedValue(objRememberedValue)
                }
                val onClick = objRememberedValue as () -> Unit
                composer.composeIn { SidebarRow(settingsSection, z, onClick) }
            }
            composerImpl.endReplaceGroup()
            // Closes the sidebar column; the divider and pane that follow are children of the
            // outer row.
            composerImpl.endNode()

            val dividerColor = composerImpl.consume(LocalColorScheme).outlineVariant
            // The divider is a 1 dp wide box filling the row height, colored outlineVariant.
            composer.composeIn { Box(companion.width(1.dp).fillMaxHeight(1.0f).background(dividerColor, rectangleShape)) }

            // Pane for the selected section
            val modifierFillMaxHeight2 = with(RowScopeInstance) { companion.weight(1.0f) }.fillMaxHeight(1.0f)
            // The box aligns its child top-start and does not pass its minimum constraints down to
            // it.
            val measurePolicyMaybeCachedBoxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash3 = composerImpl.compoundKeyHash
            val compositionLocalMap3 = composerImpl.currentCompositionLocalMap
            val modifierMaterializeModifier3 = composer.materialize(modifierFillMaxHeight2)
            val constructor3 = ComposeUiNode.Companion.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor3)
            } else {
                composerImpl.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicyMaybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionLocalMap3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash3 = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash3) {
                composerImpl.updateRememberedValue(compoundKeyHash3)
                composerImpl.apply(compoundKeyHash3, setCompositeKeyHash3)
            }
            Updater<ComposeUiNode>(composer).set(modifierMaterializeModifier3, ComposeUiNode.Companion.SetModifier)
            val mainViewModel = this.model
            // Ordinals map as follows: 0 general preferences, 1 device settings, 2 connection, 3
            // license and 4 about. Each branch has its own replace group key, so switching
            // sections discards the old pane's slots instead of reusing them for the new one.
            when (this.state.value.ordinal) {
                0 -> {
                    composerImpl.startReplaceGroup(-912190798)
                    val value = this.appearance.value
                    // The bound setAppearance reference is rebuilt only when a different model
                    // instance arrives, so the pane's callback stays stable otherwise.
                    val zChangedInstance = composerImpl.changedInstance(mainViewModel)
                    var objRememberedValue2 = composerImpl.rememberedValue()
                    if (zChangedInstance || objRememberedValue2 === Composer.Companion.Empty) {
                        objRememberedValue2 = mainViewModel::setAppearance
                        composerImpl.updateRememberedValue(objRememberedValue2)
                    }
                    val onSelect = objRememberedValue2 as (Appearance) -> Unit
                    composer.composeIn { GeneralPreferencesPane(value, onSelect) }
                    composerImpl.endReplaceGroup()
                }
                1 -> {
                    composerImpl.startReplaceGroup(-912183257)
                    val value2 = this.deviceName.value
                    val value3 = this.deviceCode.value
                    // The device-name pane gets both the editable name and the read-only code, but
                    // only setDeviceName as its save callback.
                    val zChangedInstance2 = composerImpl.changedInstance(mainViewModel)
                    var objRememberedValue3 = composerImpl.rememberedValue()
                    if (zChangedInstance2 || objRememberedValue3 === Composer.Companion.Empty) {
                        objRememberedValue3 = mainViewModel::setDeviceName
                        composerImpl.updateRememberedValue(objRememberedValue3)
                    }
                    val onSave = objRememberedValue3 as (String) -> Unit
                    composer.composeIn { DeviceSettingsPane(value2, value3, onSave) }
                    composerImpl.endReplaceGroup()
                }
                2 -> {
                    composerImpl.startReplaceGroup(-912174140)
                    // The connection and license panes receive the whole model rather than
                    // individual values and callbacks.
                    composer.composeIn { ConnectionPane(mainViewModel) }
                    composerImpl.endReplaceGroup()
                }
                3 -> {
                    composerImpl.startReplaceGroup(-912171167)
                    composer.composeIn { LicensePane(mainViewModel) }
                    composerImpl.endReplaceGroup()
                }
                4 -> {
                    composerImpl.startReplaceGroup(-912168374)
                    composer.composeIn { AboutPane() }
                    composerImpl.endReplaceGroup()
                }
                else -> {
                    // An ordinal outside 0–4 opens and closes an empty group, then throws
                    // NoWhenBranchMatchedException.
                    composerImpl.startReplaceGroup(-912192497)
                    composerImpl.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                    return null
                }
            }
            // The first endNode closes the pane box and the second closes the outer row, the
            // reverse of the order in which they were opened.
            composerImpl.endNode()
            composerImpl.endNode()
        } else {
            // The skip path leaves every node and remembered value from the previous composition
            // as it was.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
