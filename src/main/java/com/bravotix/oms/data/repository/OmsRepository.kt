/*
 * Wires the license manager, connection settings and cloud data source together and exposes their
 * orders, connection and license state as read-only views. License states that carry info write
 * their storeId into the connection settings. A storeId change restarts the cloud feed, but only
 * while listening is on. The `started` flag, set by startListening and cleared by stopListening,
 * decides whether that restart happens.
 */
package com.bravotix.oms.data.repository

import android.content.Context
import android.util.Log
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.cloud.CloudDataSource
import com.bravotix.oms.data.cloud.ConnectionSettingsStore
import com.bravotix.oms.data.settings.SettingsStore
import com.bravotix.oms.license.LicenseException
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.license.OmsLicenseManager
import kotlin.Throws
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop

/**
 * OMS 의 주문/라이선스 저장소.
 *
 * 라이선스가 활성화되면:
 *
 *  1. 라이선스의 storeId 를 ConnectionSettings 에 저장
 *  2. 리스닝 중이면 CloudDataSource 를 재시작
 */
class OmsRepository(context: Context, private val settings: SettingsStore) {

    private val context: Context = context.applicationContext
    /**
     * SupervisorJob keeps the two init collectors independent, so an exception in one does not
     * cancel the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var started = false

    val connection: ConnectionSettingsStore = ConnectionSettingsStore(this.context)
    /**
     * The providers are lambdas, so the manager reads the current device id, device name and base
     * URL each time it calls them, not the values at construction.
     */
    val license: OmsLicenseManager = OmsLicenseManager(
        context = this.context,
        deviceIdProvider = { settings.deviceId.value },
        deviceNameProvider = { settings.deviceName.value },
        baseUrlProvider = { connection.baseUrl },
    )

    private val cloudSource = CloudDataSource(license, settings, connection)

    val orders: StateFlow<List<BravotixOrder>> get() = cloudSource.orders
    val isConnected: StateFlow<Boolean> get() = cloudSource.isConnected
    val connectionStatus get() = cloudSource.connectionStatus
    val policy get() = cloudSource.policy
    val licenseState: StateFlow<LicenseState> get() = license.state

    init {
        // storeId 가 바뀌면 (첫 값은 건너뜀) 활성 중인 피드를 재시작
        scope.launch {
            // A StateFlow replays its current value to each new collector, so drop(1) stops the
            // existing storeId from triggering a restart at construction.
            connection.storeId
                .drop(1)
                .collect { restartActive() }
        }
        // 라이선스 상태가 valid/grace 로 들어오면 ConnectionSettingsStore 에 storeId 저장
        scope.launch {
            // Only Valid and GracePeriod carry info, so any other state returns early and leaves
            // the stored storeId untouched. A null storeId is stored as an empty string.
            license.state.collect { state ->
                val info = when (state) {
                    is com.bravotix.oms.license.LicenseState.Valid -> state.info
                    is com.bravotix.oms.license.LicenseState.GracePeriod -> state.info
                    else -> return@collect
                }
                connection.setStoreId(info.storeId ?: "")
            }
        }
    }

    /** 배달 결정 처리를 CloudDataSource 에 위임한다. */
    suspend fun decideDelivery(orderId: String, shipped: Boolean, waitMinutes: Int?) =
        cloudSource.decideDelivery(orderId, shipped, waitMinutes)

    fun requestOrders() = cloudSource.refresh()

    /**
     * `started` is set before start(), so a storeId change that arrives during startup still takes
     * the restart path.
     */
    suspend fun startListening() {
        // storeId 변경이 없어도 바로 피드를 시작
        started = true
        cloudSource.start()
    }

    fun stopListening() {
        started = false
        cloudSource.stop()
    }

    /** storeId 변경 시 활성 상태였다면 소스 재시작 */
    private fun restartActive() {
        // Before startListening, or after stopListening, a storeId change is only logged and the
        // feed stays stopped.
        if (!started) {
            Log.w(TAG, "restartActive: started=false 라 재시작 생략 — 활성화해도 싱크가 시작되지 않는다")
            return
        }
        Log.i(TAG, "restartActive: storeId=${connection.storeId.value} 로 피드 재시작")
        // restartActive is not suspending, so the stop runs inline and start() is launched on the
        // repository scope.
        cloudSource.stop()
        scope.launch { cloudSource.start() }
    }

    @Throws(LicenseException::class)
    suspend fun activateLicense(key: String) =
        license.activate(key).also {
            connection.setStoreId(it.storeId ?: "")
            restartActive()
        }

    suspend fun checkLicense() = license.checkLicense()

    /** 라이선스 반납 — 저장된 라이선스와 storeId 를 지운다. */
    fun deactivateLicense() {
        // Clears the persisted license and sets the state directly. NotActivated is skipped by the
        // init collector, so the emptied storeId below is not overwritten.
        license.prefs.edit().remove("license-info").apply()
        license._state.value = com.bravotix.oms.license.LicenseState.NotActivated
        connection.setStoreId("")
    }

    /** Delivery-tab state pushed by the board: whether the license allows it and whether it is shown. */
    var deliveryAllowed = false
        private set
    var deliveryEnabled = false
        private set

    fun setLicense(deliveryAllowed: Boolean, deliveryEnabled: Boolean) {
        this.deliveryAllowed = deliveryAllowed
        this.deliveryEnabled = deliveryEnabled
    }

    fun sendPickup(order: BravotixOrder) = cloudSource.sendPickup(order)
    fun updateOrderStatus(order: BravotixOrder, status: BravotixOrderStatus) = cloudSource.updateOrderStatus(order, status)
    fun updateOrderItems(order: BravotixOrder) = cloudSource.updateOrderItems(order)

    private companion object {
        const val TAG = "OmsRepository"
    }
}
