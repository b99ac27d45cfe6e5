/*
 * Renders the appearance settings card. With classId 0 it wraps a classId-1 instance of itself as
 * remembered content for SettingsCard. With classId 1 it lays out one AppearanceCard per
 * Appearance entry in a full-width row with 14dp gaps. The row node is built directly through the
 * composer: its measure policy, composition locals, compound key hash and modifier are set between
 * startReusableNode and endNode. Each card is marked selected when its entry equals the current
 * appearance, and it gets a remembered click handler built from onSelect and that entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import com.bravotix.oms.composeIn
import com.bravotix.oms.composableOf
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCardLambda7

class SettingsScreenLambda14(
    @JvmField val appearance: Appearance,
    @JvmField val onSelect: Function1<Appearance, Unit>,
    @JvmField val classId: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(settingsCard: ColumnScope, composer: Composer, i: Int) {
        // The body runs unless bit 0 of i is clear, bit 4 is set and the composer is skipping. In
        // that case skipToGroupEnd leaves the previous output in place.
        if ((i and 17) != 16 || !composer.skipping) {
            when (classId) {
                // Outer card holding the appearance picker row
                0 -> {
                    val cardContent = composer.composeIn {
                        rememberComposableLambda(
                            1771122980, true,
                            SettingsScreenLambda14(appearance, onSelect, 1),
                        )
                    }
                    composer.composeIn {
                        SettingsCard(
                            "Appearance", Icons.Filled.DarkMode, AccentGeneral,
                            "Choose how the app looks.",
                            composableOf(cardContent),
                        )
                    }
                }
                else -> {
                    val modifierFillMaxWidth = Modifier.fillMaxWidth(1.0f)
                    val horizontalOrVerticalSpacedBy = Arrangement.spacedBy(14.dp)
                    // Alignment.Top lines up the tops of cards of different heights. The 14dp
                    // spacing goes only between neighbours, not at the row's edges.
                    val measurePolicyRowMeasurePolicy =
                        composer.composeIn { rowMeasurePolicy(horizontalOrVerticalSpacedBy, Alignment.Top) }
                    val compoundKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifierMaterializeModifier = composer.materialize(modifierFillMaxWidth)
                    val constructor = ComposeUiNode.Constructor
                    // startReusableNode opens the row node, and endNode closes it further down.
                    // When inserting, a fresh node is created; otherwise the existing node is
                    // reused and only its properties are updated.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicyRowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is pushed to the node only on insert or when it differs from
                    // the remembered hash, so an unchanged hash costs no apply call on
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifierMaterializeModifier, ComposeUiNode.SetModifier)
                    // The replace group wraps the loop and must be closed by endReplaceGroup
                    // before endNode, keeping the group and node nesting in order.
                    composer.startReplaceGroup(-1871549607)
                    val appearance = this.appearance
                    val function1 = this.onSelect
                    for (appearance2 in Appearance.entries) {
                        val z = appearance2 == appearance
                        // Each entry's handler is cached in its own slot and rebuilt only when
                        // onSelect or that entry's ordinal changes. The cached value is cast to a
                        // no-argument function, so the object built here must be callable as
                        // Function0.
                        val zChanged = composer.changed(function1) or composer.changed(appearance2.ordinal)
                        var objRememberedValue = composer.rememberedValue()
                        if (zChanged || objRememberedValue === Composer.Empty) {
                            objRememberedValue = AppUpdateCardLambda7(function1, 3, appearance2)
                            composer.updateRememberedValue(objRememberedValue)
                        }
                        val onClick = objRememberedValue as Function0<Unit>
                        composer.composeIn {
                            // A weight of 1 gives every card an equal share of the row. With N
                            // entries, the row's width minus (N − 1) × 14dp is split evenly among
                            // them.
                            AppearanceCard(
                                appearance2, z, onClick,
                                with(RowScopeInstance) { Modifier.weight(1.0f) },
                            )
                        }
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
