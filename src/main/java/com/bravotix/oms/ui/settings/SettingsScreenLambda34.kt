/*
 * Composable function object that draws one AppearanceCard from its stored appearance, selection
 * flag, click handler and modifier. The constructor's changed argument is accepted but never
 * stored.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn
import androidx.compose.ui.Modifier

import com.bravotix.oms.ui.theme.Appearance

class SettingsScreenLambda34(
    @JvmField val appearance: Appearance,
    @JvmField val selected: Boolean,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val modifier: Modifier,
    changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        // The passed changed flags are ignored; recomposition always forces
        composer.composeIn { AppearanceCard(appearance, selected, onClick, modifier) }
    }
}
