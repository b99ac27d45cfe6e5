/*
 * Switches the shared settings selection to the Device section whenever the device name is blank.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.MutableState

internal fun selectDeviceIfBlank(
    isNameBlank: Boolean,
    selected: MutableState<SettingsSection>,
) {
    // A non-blank name leaves the current selection untouched.
    if (isNameBlank) selected.value = SettingsSection.DEVICE
}
