package com.bravotix.oms.ui.settings

import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.oms.data.BravotixCfdOrderOutline0
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCardLambda7
import kotlinx.coroutines.`JobKt__JobKt$invokeOnCompletion$1`
import okhttp3.internal.`Util$$ExternalSyntheticLambda2`

/**
 * Scaffold content for the settings screen: a fixed-width sidebar of all sections, a one-unit
 * divider, then a pane that fills the rest and shows the selected section.
 */
class SettingsScreenLambda1(val state: MutableState<SettingsSection>, val model: MainViewModel, val appearance: MutableState<Appearance>, val deviceName: MutableState<String>, val deviceCode: State<String>) : Function3<PaddingValuesImpl, Composer, Int, Unit?> {

    override fun invoke(paddingValues: PaddingValuesImpl, composer: Composer, num: Int): Unit? {
        var iIntValue = num
        // If the caller did not settle whether paddingValues changed (bits 1 and 2 both clear),
        // compare it here: 4 means changed, 2 means same.
        if ((iIntValue and 6) == 0) {
            iIntValue = iIntValue or (if ((composer as ComposerImpl).changed(paddingValues)) 4 else 2)
        }
        // Masking with 19 keeps the padding bits and the force bit; 18 means padding unchanged and
        // no forced recomposition, so the whole body is skipped when the composer is skipping.
        if ((iIntValue and 19) != 18 || !(composer as ComposerImpl).skipping) {
            val companion = Modifier.Companion
            val modifier = SpacerKt.padding(companion, paddingValues).then(SizeKt.FillWholeMaxSize)
            val measurePolicyRowMeasurePolicy = RowKt.rowMeasurePolicy(SpacerKt.Start, Alignment.Companion.Top, composer, 0)
            val composerImpl = composer as ComposerImpl
            val compoundKeyHash = composerImpl.compoundKeyHash
            val compositionLocalMap = composerImpl.currentCompositionLocalScope()
            val modifierMaterializeModifier = Modifier_jvmKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, measurePolicyRowMeasurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, compositionLocalMap, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                BravotixCfdOrderOutline0.setCompositeKeyHash(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, modifierMaterializeModifier, setModifier)

            // Sidebar listing every settings section
            val modifierFillMaxHeight = SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(companion, 248.0f), 1.0f)
            val surface = (composerImpl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface
            val rectangleShape = ColorKt.RectangleShape
            val modifierPadding_VpY3zN4 = SpacerKt.padding_VpY3zN4(BorderKt.background_bw27NRU(modifierFillMaxHeight, surface, rectangleShape), 8.0f, 10.0f)
            // Sidebar rows are spaced 2 units apart.
            val measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(2.0f), Alignment.Companion.Start, composer, 6)
            val compoundKeyHash2 = composerImpl.compoundKeyHash
            val compositionLocalMap2 = composerImpl.currentCompositionLocalScope()
            val modifierMaterializeModifier2 = Modifier_jvmKt.materializeModifier(composer, modifierPadding_VpY3zN4)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            AnchoredGroupPath.set_impl(composer, measurePolicyColumnMeasurePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, compositionLocalMap2, setResolvedCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash2) {
                BravotixCfdOrderOutline0.setCompositeKeyHash(compoundKeyHash2, composerImpl, compoundKeyHash2, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifierMaterializeModifier2, setModifier)
            // The replace group wraps the loop so a different number of rows recomposes as one
            // unit.
            composerImpl.startReplaceGroup(2081646337)
            // Rows follow the declaration order of SettingsSection.entries; exactly one row is
            // marked selected when state holds a listed value.
            for (settingsSection in SettingsSection.entries) {
                val z = settingsSection == this.state.value
                // Each row's click lambda is keyed by the section's ordinal, so it is rebuilt only
                // when a different section lands at that position.
                val zChanged = composerImpl.changed(settingsSection.ordinal)
                var objRememberedValue = composerImpl.rememberedValue()
                if (zChanged || objRememberedValue === Composer.Companion.Empty) {
                    objRememberedValue = AppUpdateCardLambda7(settingsSection, 4, this.state)
                    composerImpl.updateRememberedValue(objRememberedValue)
                }
                SettingsScreenKt.SidebarRow(settingsSection, z, objRememberedValue as Function0<*>, composer, 0)
            }
            // The first end closes the loop's replace group; the second closes the sidebar column
            // node.
            composerImpl.end(false)
            composerImpl.end(true)

            // A 1-unit wide, full-height box drawn in outlineVariant separates sidebar from pane.
            BoxKt.Box(BorderKt.background_bw27NRU(SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(companion, 1.0f), 1.0f), (composerImpl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant, rectangleShape), composer, 0)

            // Pane for the selected section
            val modifierFillMaxHeight2 = SizeKt.fillMaxHeight(RowScopeInstance.`weight$default`(companion, 1.0f), 1.0f)
            val measurePolicyMaybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            val compoundKeyHash3 = composerImpl.compoundKeyHash
            val compositionLocalMap3 = composerImpl.currentCompositionLocalScope()
            val modifierMaterializeModifier3 = Modifier_jvmKt.materializeModifier(composer, modifierFillMaxHeight2)
            val constructor3 = ComposeUiNode.Companion.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor3)
            } else {
                composerImpl.useNode()
            }
            AnchoredGroupPath.set_impl(composer, measurePolicyMaybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, compositionLocalMap3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash3 = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash3) {
                BravotixCfdOrderOutline0.setCompositeKeyHash(compoundKeyHash3, composerImpl, compoundKeyHash3, setCompositeKeyHash3)
            }
            AnchoredGroupPath.set_impl(composer, modifierMaterializeModifier3, ComposeUiNode.Companion.SetModifier)
            val mainViewModel = this.model
            // Branches are chosen by ordinal, so reordering SettingsSection entries changes which
            // pane each section shows. Each branch has its own replace group key so switching
            // sections swaps the content.
            when (this.state.value.ordinal) {
                0 -> {
                    composerImpl.startReplaceGroup(-912190798)
                    val value = this.appearance.value
                    // The setter reference is rebuilt only when the view model instance changes;
                    // changedInstance compares by identity.
                    val zChangedInstance = composerImpl.changedInstance(mainViewModel)
                    var objRememberedValue2 = composerImpl.rememberedValue()
                    if (zChangedInstance || objRememberedValue2 === Composer.Companion.Empty) {
                        // Calls on this function object are forwarded to
                        // MainViewModel.setAppearance.
                        objRememberedValue2 = `JobKt__JobKt$invokeOnCompletion$1`(1, mainViewModel, MainViewModel::class.java, "setAppearance", "setAppearance(Lcom/bravotix/oms/ui/theme/Appearance;)V", 0, 6)
                        composerImpl.updateRememberedValue(objRememberedValue2)
                    }
                    SettingsScreenKt.GeneralPreferencesPane(value, objRememberedValue2 as Function1<*, *>, composer, 0)
                    composerImpl.end(false)
                }
                1 -> {
                    composerImpl.startReplaceGroup(-912183257)
                    // Both values are read here, so changes to either recompose this scope.
                    val value2 = this.deviceName.value
                    val value3 = this.deviceCode.value
                    val zChangedInstance2 = composerImpl.changedInstance(mainViewModel)
                    var objRememberedValue3 = composerImpl.rememberedValue()
                    if (zChangedInstance2 || objRememberedValue3 === Composer.Companion.Empty) {
                        objRememberedValue3 = `JobKt__JobKt$invokeOnCompletion$1`(1, mainViewModel, MainViewModel::class.java, "setDeviceName", "setDeviceName(Ljava/lang/String;)V", 0, 7)
                        composerImpl.updateRememberedValue(objRememberedValue3)
                    }
                    SettingsScreenKt.DeviceSettingsPane(value2, value3, objRememberedValue3 as Function1<*, *>, composer, 0)
                    composerImpl.end(false)
                }
                2 -> {
                    composerImpl.startReplaceGroup(-912174140)
                    SettingsScreenKt.ConnectionPane(mainViewModel, composer, 8)
                    composerImpl.end(false)
                }
                3 -> {
                    composerImpl.startReplaceGroup(-912171167)
                    SettingsScreenKt.LicensePane(mainViewModel, composer, 8)
                    composerImpl.end(false)
                }
                4 -> {
                    composerImpl.startReplaceGroup(-912168374)
                    SettingsScreenKt.AboutPane(0, composer)
                    composerImpl.end(false)
                }
                else -> {
                    // An ordinal outside the five handled ones opens and closes an empty group,
                    // then calls out and returns null without closing the outer nodes.
                    composerImpl.startReplaceGroup(-912192497)
                    composerImpl.end(false)
                    `Util$$ExternalSyntheticLambda2`.m()
                    return null
                }
            }
            // These two ends close the pane box and the outer row, in reverse order of opening.
            composerImpl.end(true)
            composerImpl.end(true)
        } else {
            (composer as ComposerImpl).skipToGroupEnd()
        }
        return Unit
    }
}
