package com.bravotix.oms.data.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.bravotix.oms.ui.theme.Appearance
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App settings backed by SharedPreferences and exposed as flows: the device
 * display name, the stable device id and the appearance preference.
 */
class SettingsStore(context: Context) {
    private val appContext = context.applicationContext
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _deviceName: MutableStateFlow<String>
    /**
     * User-facing device display name.
     *
     * Defaults to `"<Manufacturer> <Model>"` when nothing usable is stored.
     */
    val deviceName: StateFlow<String>
    private val _deviceId: MutableStateFlow<String>
    /** Stable device id, persisted in preferences. */
    val deviceId: StateFlow<String>
    private val _appearance: MutableStateFlow<Appearance>
    /** Appearance preference. */
    val appearance: StateFlow<Appearance>

    init {
        _deviceName = MutableStateFlow(
            prefs.getString(KEY_DEVICE_NAME, null)?.takeIf { it.isNotBlank() }
                ?: defaultDeviceName().also {
                    prefs.edit().putString(KEY_DEVICE_NAME, it).apply()
                },
        )
        deviceName = _deviceName.asStateFlow()

        _deviceId = MutableStateFlow(resolveDeviceId())
        deviceId = _deviceId.asStateFlow()

        // An unknown or missing stored value falls back to Appearance.SYSTEM.
        val storedAppearance = prefs.getString(KEY_APPEARANCE, "System")
        _appearance = MutableStateFlow(
            Appearance.entries.firstOrNull {
                it.rawValue == storedAppearance
            } ?: Appearance.SYSTEM,
        )
        appearance = _appearance.asStateFlow()
    }

    private fun defaultDeviceName(): String {
        val maker = Build.MANUFACTURER.replaceFirstChar { it.titlecase() }
        // Trim drops the gap when manufacturer or model is empty, e.g. "Google " with an empty
        // model gives "Google".
        return "$maker ${Build.MODEL}".trim().ifBlank { "Android OMS" }
    }

    private fun resolveDeviceId(): String {
        // Prefer the OS-provided ANDROID_ID, skipping blank values and the known shared
        // value; otherwise reuse the persisted id or generate and persist a UUID-based one.
        val osId = Settings.Secure.getString(
            appContext.contentResolver,
            Settings.Secure.ANDROID_ID,
        )?.takeIf { it.isNotBlank() && it != "9774d56d682e549c" }
        // A usable OS id always wins and overwrites any stored id, so the id can switch from a
        // generated UUID to the OS-based one.
        if (osId != null) {
            val id = "oms-$osId"
            if (prefs.getString(KEY_DEVICE_ID, null) != id) {
                prefs.edit().putString(KEY_DEVICE_ID, id).apply()
            }
            return id
        }
        // Reached only when ANDROID_ID is null, blank or the excluded value; a UUID is generated
        // once and reused from preferences after that.
        return prefs.getString(KEY_DEVICE_ID, null)?.takeIf { it.isNotBlank() }
            ?: ("oms-${UUID.randomUUID()}").also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    fun setAppearance(value: Appearance) {
        // Skips the write and the flow update when unchanged; the preference is written before the
        // flow emits.
        if (value == _appearance.value) return
        prefs.edit().putString(KEY_APPEARANCE, value.rawValue).apply()
        _appearance.value = value
    }

    /** Persists and exposes [name]; trimmed. No-op when unchanged. */
    fun setDeviceName(name: String) {
        // A blank name is stored as empty, and the stored value is not replaced by the default
        // until the next start.
        val trimmed = name.trim()
        if (trimmed == _deviceName.value) return
        prefs.edit().putString(KEY_DEVICE_NAME, trimmed).apply()
        _deviceName.value = trimmed
    }

    companion object {
        private const val PREFS_NAME = "bravotix_oms_settings"
        private const val KEY_DEVICE_NAME = "deviceName"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_APPEARANCE = "appearance"
    }
}
