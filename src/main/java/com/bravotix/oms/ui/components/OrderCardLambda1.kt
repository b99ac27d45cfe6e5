/*
 * Renders a stored value with a flag and click handler. When classId is 0 it draws a
 * StepperButton, and any other id draws a SidebarRow.
 */
package com.bravotix.oms.ui.components

import androidx.compose.runtime.Composable
import com.bravotix.oms.ui.settings.SettingsSection
import com.bravotix.oms.ui.settings.SidebarRow

internal class OrderCardLambda1(
    private val value: Any,
    private val flag: Boolean,
    private val onClick: Function0<Unit>,
    private val classId: Int
) {
    // classId selects which composable this shared lambda renders
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // The value must be a String here; any other type makes this cast throw
                // ClassCastException. The SidebarRow branch likewise needs a SettingsSection.
                StepperButton(value as String, flag, onClick)
            }
            else -> {
                SidebarRow((value as SettingsSection), flag, onClick)
            }
        }
    }
}
