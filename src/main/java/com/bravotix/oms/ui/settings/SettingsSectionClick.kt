package com.bravotix.oms.ui.settings

import androidx.compose.runtime.MutableState

/** Selects the Device section when [useDevice] is set, otherwise runs [onOther]. */
internal class SettingsSectionClick(
    private val useDevice: Boolean,
    private val onOther: () -> Unit,
    private val selected: MutableState<SettingsSection>,
) : () -> Unit {

    override fun invoke() {
        if (useDevice) {
            // Only the selection changes here; onOther is never called in this branch.
            selected.value = SettingsSection.DEVICE
        } else {
            onOther()
        }
    }
}
