/*
 * Exposes the repository's order, connection, policy and license flows and the device settings to
 * the UI, and keeps UI-only state: a status filter, a delivery-only tab flag and a clock.
 * Construction starts two coroutines in viewModelScope, the per-second clock loop and a one-time
 * license check, so both end when the view model is cleared. License actions and settings changes
 * are passed straight through to the repository or settings store.
 */
package com.bravotix.oms.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravotix.oms.OmsApplication
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.repository.OmsRepository
import com.bravotix.oms.data.settings.SettingsStore
import com.bravotix.oms.ui.theme.Appearance
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Top-level VM — exposes the repository's flows + UI state (selected status
 * filter, delivery-only toggle).
 */
class MainViewModel(app: OmsApplication) : ViewModel() {
    val repo: OmsRepository = app.repository
    internal val settings: SettingsStore = app.settings

    val orders = repo.orders
    val isConnected = repo.isConnected
    val connectionStatus = repo.connectionStatus
    val policy = repo.policy
    val licenseState = repo.licenseState
    /**
     * Whether delivery orders are allowed; re-evaluated whenever the license state changes.
     */
    val deliveryAllowed = repo.licenseState.map { repo.license.isServiceEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, repo.license.isServiceEnabled)

    val storeId = repo.connection.storeId

    val deviceName = settings.deviceName
    val deviceId = settings.deviceId
    val appearance = settings.appearance

    private val _selectedStatus = MutableStateFlow(BravotixOrderStatus.ALL)
    val selectedStatus = _selectedStatus.asStateFlow()

    private val _deliveryOnly = MutableStateFlow(false)
    val deliveryOnly = _deliveryOnly.asStateFlow()

    /**
     * 1Hz heartbeat for live timestamps. Cheap — one StateFlow emission per
     * second; only composables that read this re-compose.
     */
    private val _now = MutableStateFlow(Instant.now())
    val now = _now.asStateFlow()

    init {
        // The loop has no exit of its own and ends only when viewModelScope is cancelled; delay
        // suspends instead of blocking the thread.
        viewModelScope.launch {
            while (true) {
                _now.value = Instant.now()
                delay(1_000)
            }
        }
        // Checks the license once on start.
        viewModelScope.launch { repo.checkLicense() }
    }

    /**
     * runCatching turns any exception from activation, CancellationException included, into a
     * failed Result instead of throwing to the caller.
     */
    suspend fun activateLicense(key: String): Result<Unit> = runCatching {
        repo.activateLicense(key)
    }

    fun selectStatus(status: BravotixOrderStatus) {
        _selectedStatus.value = status
        // Picking a status always leaves the delivery-only tab, while selectDeliveryTab sets the
        // flag without changing the chosen status.
        _deliveryOnly.value = false
    }

    fun selectDeliveryTab() {
        _deliveryOnly.value = true
    }

    fun onPickup(order: BravotixOrder) = repo.sendPickup(order)

    fun recheckLicense() {
        // Unlike activateLicense, this returns at once and gives the caller no outcome.
        viewModelScope.launch { repo.checkLicense() }
    }

    fun deactivateLicense() = repo.deactivateLicense()

    fun setAppearance(appearance: Appearance) = settings.setAppearance(appearance)

    fun setDeviceName(name: String) = settings.setDeviceName(name)
}
