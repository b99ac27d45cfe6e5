package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.oms.data.BravotixCfdOrderOutline0

/**
 * One class serves two composable bodies, chosen by classId: 0 builds the top bar column, any
 * other value builds the icon button. All four fields are shared by both.
 */
class SettingsScreenLambda0(val selected: Boolean, val onClick: Function0<*>, val selectedSection: MutableState<SettingsSection>, val classId: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, num: Int): Unit {
        val unit = Unit
        val i2 = this.classId
        val mutableState = this.selectedSection
        val function0 = this.onClick
        val z = this.selected
        when (i2) {
            0 -> {
                // The low two bits of num report whether the caller saw changed parameters; 2
                // means nothing changed, so an already composed group can be skipped whole.
                if ((num and 3) == 2) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return unit
                    }
                }
                val companion = Modifier.Companion
                // The column's UI node is emitted by hand in a fixed order: start node, create or
                // reuse, then measure policy, locals, key hash, modifier. Reordering these breaks
                // node reuse on recomposition.
                val columnMeasurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, composer, 0)
                val composerImpl = composer as ComposerImpl
                val compoundKeyHash = composerImpl.compoundKeyHash
                val compositionLocalMap = composerImpl.currentCompositionLocalScope()
                val modifierMaterializeModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                val constructor = ComposeUiNode.Companion.Constructor
                composerImpl.startReusableNode()
                // A new node is created only on first insertion; on recomposition the existing
                // node in the slot table is reused.
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                AnchoredGroupPath.set_impl(composer, columnMeasurePolicyColumnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, compositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is written only when inserting or when the stored hash differs, so
                // an unchanged node is left alone.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                    BravotixCfdOrderOutline0.setCompositeKeyHash(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, modifierMaterializeModifier, ComposeUiNode.Companion.SetModifier)
                // Title slot: the same lambda class rendering the icon button
                val composableLambda = ThreadMap_jvmKt.rememberComposableLambda(917978873, SettingsScreenLambda0(z, function0, mutableState, 1), composer)
                val localColorScheme = ColorSchemeKt.LocalColorScheme
                // Only the container color is overridden with surface; the other four slots are
                // passed as Unspecified.
                val surface = (composerImpl.consume(localColorScheme) as ColorScheme).surface
                val unspecified = Color.Unspecified
                val colorScheme = composerImpl.consume(localColorScheme) as ColorScheme
                // Default top app bar colors are built once and cached on the color scheme
                var topAppBarColors: TopAppBarColors? = colorScheme.defaultTopAppBarColorsCached
                if (topAppBarColors == null) {
                    topAppBarColors = TopAppBarColors(ColorSchemeKt.fromToken(colorScheme, 35),
                            ColorSchemeKt.fromToken(colorScheme, 37), ColorSchemeKt.fromToken(colorScheme, 18),
                            ColorSchemeKt.fromToken(colorScheme, 18), ColorSchemeKt.fromToken(colorScheme, 19))
                    colorScheme.defaultTopAppBarColorsCached = topAppBarColors
                }
                // The flags value 390 is passed straight through as the changed mask for the top
                // bar call.
                AppBarKt.TopAppBar_GHTll3U(null, composableLambda, null, 0.0f, null, topAppBarColors.copy_t635Npw(surface, unspecified, unspecified, unspecified, unspecified), composer, 390)
                CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, (composerImpl.consume(localColorScheme) as ColorScheme).outlineVariant, composer, 0, 3)
                // Closes the node opened by startReusableNode; every start needs exactly one
                // matching end.
                composerImpl.end(true)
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
                // The click handler is rebuilt only when selected or onClick changes; mutableState
                // is not compared, so a new state object alone keeps the old handler.
                val changed = composerImpl.changed(z) or composerImpl.changed(function0)
                var objRememberedValue = composerImpl.rememberedValue()
                // Empty marks a slot that has never been written, which holds on first
                // composition.
                if (changed || objRememberedValue === Composer.Companion.Empty) {
                    objRememberedValue = SettingsScreenLambda8(z, function0, mutableState)
                    composerImpl.updateRememberedValue(objRememberedValue)
                }
                CardKt.IconButton(objRememberedValue as Function0<*>, null, false, null, composerImpl, 196608)
                return unit
            }
        }
    }
}
