/*
 * Keeps the store id, WebSocket URL and REST base URL in private shared preferences. Store id and
 * WebSocket URL are loaded once into state flows, and their setters write preferences before
 * updating the flow so observers see each change. The base URL has no flow and is re-read from
 * preferences on every access. Blank or missing URLs fall back to the defaults in the companion
 * object.
 */
package com.bravotix.oms.data.cloud

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * SharedPreferences-backed connection settings. An empty [storeId]
 * is the default.
 */
class ConnectionSettingsStore(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing store id reads as an empty string, and blank ids are kept as they are, unlike the
     * URLs.
     */
    private val _storeId = MutableStateFlow(
        prefs.getString(KEY_STORE_ID, null) ?: "",
    )
    val storeId: StateFlow<String> = _storeId.asStateFlow()

    // Drop the legacy store id key if it is still present.
    init {
        if (prefs.contains(LEGACY_KEY_STORE_ID)) {
            prefs.edit().remove(LEGACY_KEY_STORE_ID).apply()
        }
    }

    private val _webSocketUrl = MutableStateFlow(
        prefs.getString(KEY_WS_URL, null)?.takeIf { it.isNotBlank() }
            ?: DEFAULT_WS_URL,
    )
    val webSocketUrl: StateFlow<String> = _webSocketUrl.asStateFlow()

    /** HTTP(S) REST base URL. */
    val baseUrl: String get() =
        prefs.getString(KEY_BASE_URL, null)?.takeIf { it.isNotBlank() }
            ?: DEFAULT_BASE_URL

    fun setBaseUrl(value: String) {
        // Stores the trimmed value even when blank, and baseUrl then reads the default.
        prefs.edit().putString(KEY_BASE_URL, value.trim()).apply()
    }

    fun setStoreId(value: String) {
        // Equal values return early, so no preference write happens.
        if (value == _storeId.value) return
        prefs.edit().putString(KEY_STORE_ID, value).apply()
        _storeId.value = value
    }

    fun setWebSocketUrl(value: String) {
        // Trims, and maps blank input to the default, so "  " stores DEFAULT_WS_URL.
        val trimmed = value.trim().ifBlank { DEFAULT_WS_URL }
        if (trimmed == _webSocketUrl.value) return
        prefs.edit().putString(KEY_WS_URL, trimmed).apply()
        _webSocketUrl.value = trimmed
    }

    companion object {
        const val DEFAULT_WS_URL =
            "wss://ws-gateway.example/prod"
        const val DEFAULT_BASE_URL =
            "https://rest-gateway.example"
        private const val PREFS_NAME = "bravotix_oms_connection"
        private const val KEY_STORE_ID = "bravotix.oms.storeId.uuid"
        private const val LEGACY_KEY_STORE_ID = "bravotix.oms.storeId"
        private const val KEY_WS_URL = "bravotix.aws.wsURL"
        private const val KEY_BASE_URL = "bravotix.aws.baseURL"
    }
}
