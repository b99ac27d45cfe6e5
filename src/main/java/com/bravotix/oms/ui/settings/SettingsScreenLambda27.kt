/*
 * Composable function object that draws ActivatedContent from the stored license info, server URL,
 * activation key and reactivate callback. It reads neither changed nor force, so each call draws
 * the content in full.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn

import com.bravotix.oms.license.LicenseInfo

class SettingsScreenLambda27(
    @JvmField val info: LicenseInfo,
    @JvmField val serverUrl: String,
    @JvmField val activationKey: String,
    @JvmField val onReactivate: Function0<Unit>,
    @JvmField val changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        composer.composeIn { ActivatedContent(info, serverUrl, activationKey, onReactivate) }
    }
}
