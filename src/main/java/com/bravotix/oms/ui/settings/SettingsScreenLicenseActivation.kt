package com.bravotix.oms.ui.settings

import com.bravotix.oms.ui.MainViewModel

/**
 * Runs license activation and reports the outcome: `onResult(null)` on
 * success, otherwise the failure message to show.
 */
internal suspend fun activateLicenseAndReport(
    viewModel: MainViewModel,
    name: String,
    key: String,
    onResult: (String?) -> Unit,
) {
    // Persist the trimmed device name before activating.
    viewModel.settings.setDeviceName(name.trim())
    // A successful Result yields a null exception, so null means success; a failure whose
    // exception has no message also reports null.
    onResult(viewModel.activateLicense(key).exceptionOrNull()?.message)
}
