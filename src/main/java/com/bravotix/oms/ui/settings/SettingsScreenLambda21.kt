/*
 * Launches a license activation in scope with the given server URL and activation key, then
 * reports the saved license to onActivated. Both classId branches run identical code, so classId
 * makes no difference to the result.
 */
package com.bravotix.oms.ui.settings

import com.bravotix.oms.license.LicenseInfo
import com.bravotix.oms.ui.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsScreenLambda21(
    @JvmField val scope: CoroutineScope,
    @JvmField val viewModel: MainViewModel,
    @JvmField val classId: Int,
) : Function3<String, String, Function1<LicenseInfo, Unit>, Unit> {

    override fun invoke(serverUrl: String, activationKey: String, onActivated: Function1<LicenseInfo, Unit>) {
        when (classId) {
            0 -> {
                // The callback acts only when it receives null. Then, if the repository holds a
                // saved license, that license goes to onActivated; if none is saved, nothing is
                // called.
                scope.launch { activateLicenseAndReport(viewModel, serverUrl, activationKey) { if (it == null) viewModel.repo.license.savedLicense?.let(onActivated) } }
            }
            else -> {
                scope.launch { activateLicenseAndReport(viewModel, serverUrl, activationKey) { if (it == null) viewModel.repo.license.savedLicense?.let(onActivated) } }
            }
        }
    }
}
