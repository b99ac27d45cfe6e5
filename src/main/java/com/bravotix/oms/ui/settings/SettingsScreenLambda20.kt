package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class SettingsScreenLambda20(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val content: ComposableLambdaImpl,
    @JvmField val changed: Int,
    @JvmField val maxWidth: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Re-invokes PaneScaffold for recomposition; force is ignored and bit 1 is set on the saved
     * flags.
     */
    override fun invoke(composer: Composer, force: Int) {
        SettingsScreenKt.PaneScaffold(title, subtitle, content, composer, updateChangedFlags(changed or 1), maxWidth)
    }
}
