/*
 * Chooses the license section to draw from the current LicenseState, reading the state and device
 * name through State holders so the section recomposes when they change. Valid and GracePeriod
 * share ActivatedContent and differ only in the warning text. Locked offers a retry through
 * recheckLicense. NotActivated shows the activation form. Checking shows only a placeholder card.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.licenseStatusContent(
    model: MainViewModel,
    scope: CoroutineScope,
    licenseState: State<LicenseState>,
    deviceName: State<String>
    ) {
        when (val state = licenseState.value) {
            is LicenseState.Valid -> {
                ActivatedContent(info = state.info, deviceName = deviceName.value, graceMessage = null, onDeactivate = { model.deactivateLicense() })
            }
            is LicenseState.GracePeriod -> {
                // daysLeft is inserted as-is; "day(s)" covers both singular and plural.
                ActivatedContent(info = state.info, deviceName = deviceName.value, graceMessage = "Offline mode \u2014 re-verification required within ${state.daysLeft} day(s)", onDeactivate = { model.deactivateLicense() })
            }
            is LicenseState.Locked -> {
                LockedContent(reason = state.reason, deviceName = deviceName.value, onRetry = { model.recheckLicense() }, onDeactivate = { model.deactivateLicense() })
            }
            is LicenseState.NotActivated -> {
                // The form's callback gives key then device, but activateLicenseAndReport receives
                // device before key; it runs in the passed scope and is handed onRegistered to
                // report the outcome.
                ActivationForm(currentDeviceName = deviceName.value, modelDeviceName = model.deviceName.value, onActivate = { key, device, onRegistered -> scope.launch { activateLicenseAndReport(model, device, key, onRegistered) } })
            }
            is LicenseState.Checking -> {
                SettingsCard("License", Icons.Filled.Key, AccentLicense) {
                    Text("Validating...", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
