/*
 * Draws either the settings top bar or its close button, depending on classId. With classId 0 it
 * emits a column that holds a TopAppBar titled "Settings" and a divider beneath it. For the bar's
 * navigation icon it builds a second instance with the same selected flag, onClick and section
 * state but classId 1. That instance's invoke takes the other branch and draws an IconButton whose
 * click handler is remembered until selected or onClick changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalMaterial3Api::class)

package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.oms.composeIn

@Suppress("UNCHECKED_CAST")
class SettingsScreenLambda0(val selected: Boolean, val onClick: Function0<*>, val selectedSection: MutableState<SettingsSection>, val classId: Int) : Function2<Composer, Int, Unit> {

    /**
     * Any classId other than 0 falls into the else branch, so only 0 selects the bar layout.
     */
    override fun invoke(composer: Composer, num: Int): Unit {
        val unit = Unit
        val i2 = this.classId
        val mutableState = this.selectedSection
        val function0 = this.onClick
        val z = this.selected
        when (i2) {
            0 -> {
                // In Compose's changed flags, a low two-bit value of 2 means nothing changed and
                // no forced recomposition, so the body may be skipped. For example, num = 2 skips
                // while the composer is skipping, and num = 3 (bit 0 set) always runs the body.
                if ((num and 3) == 2) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return unit
                    }
                }
                val companion = Modifier.Companion
                // The column stacks the bar and the divider top to bottom, aligned to the start
                // edge.
                val columnMeasurePolicyColumnMeasurePolicy = composer.composeIn { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                val composerImpl = composer as ComposerImpl
                val compoundKeyHash = composerImpl.compoundKeyHash
                val compositionLocalMap = composerImpl.currentCompositionLocalMap
                // The empty modifier is still materialized so that composition locals are resolved
                // against this node.
                val modifierMaterializeModifier = composer.materialize(companion)
                val constructor = ComposeUiNode.Companion.Constructor
                // On first composition a fresh layout node is created; on later passes the
                // existing node at this slot is reused and only the setters below update it.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                Updater<ComposeUiNode>(composer).set(columnMeasurePolicyColumnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(compositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is stored and pushed to the node only when inserting or when it
                // differs from the remembered one, which avoids an apply on every recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                    composerImpl.updateRememberedValue(compoundKeyHash)
                    composerImpl.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(modifierMaterializeModifier, ComposeUiNode.Companion.SetModifier)
                // Title slot: the same lambda class rendering the icon button
                val composableLambda = composer.composeIn { rememberComposableLambda(917978873, true, SettingsScreenLambda0(z, function0, mutableState, 1)) }
                val localColorScheme = LocalColorScheme
                // The surface color becomes the container color in the copy below.
                val surface = composerImpl.consume(localColorScheme).surface
                val unspecified = Color.Unspecified
                // Default top app bar colors, which the color scheme builds once and caches
                val topAppBarColors = composer.composeIn { TopAppBarDefaults.topAppBarColors() }
                composer.composeIn {
                    // In TopAppBarColors.copy, Color.Unspecified keeps the default for the
                    // scrolled container, navigation icon, title and action colors.
                    TopAppBar(title = { Text("Settings") }, navigationIcon = composableLambda as @Composable () -> Unit,
                        colors = topAppBarColors.copy(surface, unspecified, unspecified, unspecified, unspecified))
                }
                val divider = composerImpl.consume(localColorScheme).outlineVariant
                composer.composeIn { HorizontalDivider(color = divider) }
                // Closes the column opened by startReusableNode, after both children have been
                // emitted.
                composerImpl.endNode()
                return unit
            }
            else -> {
                if ((num and 3) == 2) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return unit
                    }
                }
                val composerImpl = composer as ComposerImpl
                // Using `or` rather than `||` evaluates both changed calls, so each records its
                // value in its slot on every pass. The section state holder is not compared, so
                // the stored handler keeps the holder it was first built with until selected or
                // onClick changes.
                val changed = composerImpl.changed(z) or composerImpl.changed(function0)
                var objRememberedValue = composerImpl.rememberedValue()
                // Composer.Empty marks a slot with nothing stored yet, which happens on first
                // composition.
                if (changed || objRememberedValue === Composer.Companion.Empty) {
                    objRememberedValue = SettingsSectionClick(z, function0 as () -> Unit, mutableState)
                    composerImpl.updateRememberedValue(objRememberedValue)
                }
                val onClose = objRememberedValue as () -> Unit
                composerImpl.composeIn { IconButton(onClose) { Icon(Icons.Filled.Close, contentDescription = "Close") } }
                return unit
            }
        }
    }
}
