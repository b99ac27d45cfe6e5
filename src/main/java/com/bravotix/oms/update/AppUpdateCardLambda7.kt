package com.bravotix.oms.update

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravotix.oms.ui.settings.SettingsSection
import com.bravotix.oms.ui.theme.Appearance

/** Click actions of the update card and the settings screen. classId: 0 = open the install
 * settings, 3 = choose an appearance, 4 = choose a section, 5 = confirm deactivation. */
class AppUpdateCardLambda7(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                (second as MutableState<Boolean>).value = false
                AppUpdater.openInstallPermissionSettings(first as Context)
            }
            3 -> (first as (Appearance) -> Unit).invoke(second as Appearance)
            4 -> (second as MutableState<SettingsSection>).value = first as SettingsSection
            else -> {
                (second as MutableState<Boolean>).value = false
                (first as () -> Unit).invoke()
            }
        }
    }
}
