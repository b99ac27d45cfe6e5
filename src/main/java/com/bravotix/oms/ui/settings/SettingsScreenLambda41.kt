/*
 * Acts as a click handler object: it sets the shared form states before calling onActivate and
 * resets them in the result callback, where null means success.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.MutableState

// Starts license activation with the formatted key and the entered device name.
class SettingsScreenLambda41(
    val onActivate: (String, String, (String?) -> Unit) -> Unit,
    val isActivating: MutableState<Boolean>,
    val error: MutableState<String?>,
    val confirmKey: MutableState<String>,
    val deviceName: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        isActivating.value = true
        error.value = null
        val formattedKey = formatKey(confirmKey.value)
        val device = deviceName.value
        onActivate(formattedKey, device) { failure ->
            isActivating.value = false
            error.value = failure
            if (failure == null) {
                // Only success clears the key; on failure the key stays so the user can correct it
                // and retry.
                confirmKey.value = ""
            }
        }
    }
}
