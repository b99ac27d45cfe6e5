package com.bravotix.oms.data.cloud

import android.util.Log
import com.bravotix.oms.data.BravotixKdsPolicy
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.bravotixJson
import com.bravotix.oms.data.settings.SettingsStore
import com.bravotix.oms.data.source.OmsDataSource
import com.bravotix.oms.license.OmsLicenseManager
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Cloud-backed data source. Applies `ORDERSTATUS` / `ITEMSTATUS` / `UPSERT`
 * WebSocket broadcasts directly to the visible order list. On start it pulls a
 * full snapshot, after that it only syncs deltas via `since`. Status changes
 * are posted back to the server.
 */
class CloudDataSource(
    private val license: OmsLicenseManager,
    private val settings: SettingsStore,
    private val connection: ConnectionSettingsStore,
) : OmsDataSource {

    override val orders: StateFlow<List<BravotixOrder>>
        field = MutableStateFlow<List<BravotixOrder>>(emptyList<BravotixOrder>())
    override val isConnected: StateFlow<Boolean>
        field = MutableStateFlow<Boolean>(false)
    override val connectionStatus: StateFlow<String>
        field = MutableStateFlow<String>("Idle")

    override val policy: StateFlow<BravotixKdsPolicy>
        field = MutableStateFlow<BravotixKdsPolicy>(
            BravotixKdsPolicy(),
        )

    internal val _orders get() = orders
    internal val _isConnected get() = isConnected
    internal val _connectionStatus get() = connectionStatus

    internal fun licenseKey() = license.savedLicense?.keyCode
    internal fun deviceId() = settings.deviceId.value
    internal fun baseUrl() = connection.baseUrl

    @Suppress("UNCHECKED_CAST")
    private val api = OmsCloudApi(
        licenseKeyProvider = CloudDataSourceLambda(this, 0) as () -> String?,
        deviceIdProvider = CloudDataSourceLambda(this, 1) as () -> String,
        baseUrlProvider = CloudDataSourceLambda(this, 2) as () -> String,
    )
    // Single-threaded view of Default so state mutations are serialized.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    private val wsClient = OkHttpClient.Builder()
        .pingInterval(270, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS).build()

    private var webSocket: WebSocket? = null
    internal var shouldRun = false
    internal var retryCount = 0
    private var lastSince: Instant? = null
    private var reconnectJob: Job? = null
    private var snapshotRetryJob: Job? = null
    private var keepAliveJob: Job? = null
    private val storeId: String get() = connection.storeId.value
    internal val removalJobs = mutableMapOf<String, Job>()

    override suspend fun start() {
        // A null lastSince makes the first pull a full snapshot.
        shouldRun = true; retryCount = 0; lastSince = null
        scope.launch { bootstrap() }
    }

    override fun stop() {
        shouldRun = false; stopKeepAlive(); reconnectJob?.cancel(); reconnectJob = null; snapshotRetryJob?.cancel(); snapshotRetryJob = null; webSocket?.close(1000, "stop")
        webSocket = null; isConnected.value = false; connectionStatus.value = "Stopped"
        // The list is cleared inside scope so it runs in order after mutations that are already
        // queued.
        scope.launch { orders.value = emptyList(); cancelAllRemovals() }
    }

    private suspend fun bootstrap() {
        if (!shouldRun) return
        // The checks run in order: store, WebSocket URL, then license. Each failure leaves a
        // specific status text and stops before any network call. The snapshot retry is not
        // scheduled, so nothing restarts until start() is called again.
        if (storeId.isEmpty()) { Log.w(TAG, "bootstrap: 중단 — 라이선스에 배정된 매장 없음 (storeId=$storeId)"); connectionStatus.value = "No store assigned to this license"; return }
        if (connection.webSocketUrl.value.isBlank()) { Log.w(TAG, "bootstrap: 중단 — WebSocket URL 미설정"); connectionStatus.value = "WebSocket URL not set"; return }
        if (license.savedLicense?.keyCode == null) { Log.w(TAG, "bootstrap: 중단 — 라이선스 미활성"); connectionStatus.value = "License not activated"; return }
        Log.i(TAG, "bootstrap: storeId=$storeId — 스냅샷 pull 시작")
        pullSnapshot()
        connect()
        scheduleSnapshotRetryIfNeeded()
    }

    /** Full snapshot on the first pull, deltas since the last server time afterwards. */
    internal suspend fun pullSnapshot() {
        val isFull = lastSince == null
        try {
            val r = api.fetchOrders(storeId, lastSince)
            if (isFull) {
                // Held or cancelled orders are left out, as upsert and applyStatus leave them out.
                val mapped = r.orders.map { it.toBravotixOrder() }.filterNot { isDismissed(it.orderStatus) }
                orders.value = mapped
                // Orders that are already picked up when the full snapshot arrives still get their
                // auto-dismiss timer.
                mapped.filter { it.orderStatus == BravotixOrderStatus.PICKEDUP }.forEach { scheduleRemoval(it.orderId) }
            } else {
                // Delta: upsert each into the visible list (UPSERT semantics).
                r.orders.forEach { upsert(it.toBravotixOrder()) }
            }
            Log.i(TAG, "pullSnapshot: ${if (isFull) "전체" else "델타"} ${r.orders.size}건 수신")
            // lastSince is set only after a pull succeeds. A failed first pull therefore keeps the
            // next pull a full one, and retrySnapshot and scheduleSnapshotRetryIfNeeded treat a
            // null lastSince as "initial snapshot still missing". If the server sends no time, the
            // local clock is used instead.
            lastSince = r.serverTime ?: Instant.now()
        } catch (e: Exception) {
            Log.w(TAG, "pullSnapshot: ${if (isFull) "전체" else "델타"} 실패", e)
            connectionStatus.value = "Snapshot error: ${e.message}"
        }
    }

    // MARK: - WebSocket

    internal fun connect() {
        if (!shouldRun) return
        val url = makeUrl() ?: return
        // The reconnect job is the caller at this point, so it is cleared rather than cancelled.
        reconnectJob = null
        val request = Request.Builder().url(url).apply {
            license.savedLicense?.keyCode?.let { header("X-License-Key", it) }
            header("X-Device-Id", settings.deviceId.value)
            header("X-App-Version", "1.0.6")
        }.build()
        connectionStatus.value = "Connecting…"
        webSocket = wsClient.newWebSocket(request, listener)
    }

    private fun makeUrl(): String? {
        val wsUrl = connection.webSocketUrl.value
        if (wsUrl.isBlank()) return null
        val separator = if (wsUrl.contains("?")) "&" else "?"
        return "$wsUrl${separator}storeId=$storeId"
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // OkHttp calls this listener on its own thread. The state changes go through scope so
            // they stay serialized with the other mutations. The delta pull here picks up changes
            // broadcast while the socket was down.
            scope.launch { startKeepAlive(); handleOpen(); pullSnapshot() }
        }
        // Messages are handled on scope so they are applied one at a time, in the order they were
        // launched.
        override fun onMessage(webSocket: WebSocket, text: String) { scope.launch { handleMessage(text) } }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            scope.launch { handleFailure(t); if (shouldRun) scheduleReconnect() }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // The close is answered to finish the close handshake, and a reconnect is scheduled
            // while the source should still be running.
            webSocket.close(1000, null); scope.launch { if (shouldRun) scheduleReconnect() }
        }
    }

    internal fun handle(json: String) {
        // Malformed or unknown messages are dropped silently.
        val msg = runCatching { bravotixJson.decodeFromString(WsCloudMessage.serializer(), json) }.getOrNull() ?: return
        when (msg.cmd) {
            // Common policy: a status/item broadcast is applied to the visible
            // list only if that order is already tracked; otherwise ignored.
            "ORDERSTATUS" -> {
                val id = msg.order_id ?: return
                val st = statusFromWire(msg.order_status) ?: return
                applyStatus(id, st)
            }
            "ITEMSTATUS" -> {
                val id = msg.order_id ?: return
                val itemId = msg.order_item_id ?: return
                val done = msg.is_completed ?: return
                applyItemStatus(id, itemId, done)
            }
            // UPSERT is an upsert: adds a NEW order if not in the list, or
            // updates the existing one (menu modification) if it is.
            "UPSERT" -> msg.order?.let { dto -> if (dto.store_id == null || dto.store_id == storeId) upsert(dto.toBravotixOrder()) }
        }
    }

    // MARK: - BRAVOTIX upload

    /**
     * Delivery-app (Kitchenhub) accept/reject: requests the action, then polls
     * the async job until it succeeds or fails.
     * Returns null on success (or conflict), or a user-facing error message on failure.
     */
    suspend fun decideDelivery(orderId: String, accept: Boolean, eta: Int?): String? {
        return runCatching {
            val jobId = api.kitchenhubAction(orderId, accept, eta)
                ?: return "The server didn't return a job id."
            // 20 polls at 1.5 s each is a wait of about 30 s in total.
            repeat(20) { // ~30 s max (1.5 s cadence)
                delay(1500)
                val job = api.kitchenhubJob(jobId)
                // A conflict is reported as success, the same as "succeeded".
                if (job.conflict) return null
                if (job.status == "succeeded") return null
                if (job.status == "failed") return job.error ?: "The delivery app rejected the request."
            }
            return "The request is taking longer than expected. Check the order status in a moment."
        }.getOrElse { it.message ?: "Request failed." }
    }

    /** Applies the status locally and posts it to the server. */
    override fun updateOrderStatus(order: BravotixOrder, newStatus: BravotixOrderStatus) {
        // The local update and the upload are launched separately so the UI does not wait on the
        // network. A failed upload is only logged; the local change is not rolled back.
        scope.launch { applyStatus(order.orderId, newStatus) }   // instant local state
        scope.launch { runCatching { api.sendOrderStatus(order.orderId, statusWire(newStatus)) }.onFailure { Log.w(TAG, "sendOrderStatus failed: ${it.message}") } }
    }

    override fun updateOrderItems(order: BravotixOrder) {
        val old = orders.value.orEmpty().find { it.orderId == order.orderId }
        val oldById = (old?.items.orEmpty().flatMap { s -> s.items }).associate { it.id to it.isCompleted }
        // An item whose id was not in the old order gets null from oldById. Null never equals a
        // Boolean, so a new item is always treated as changed and sent.
        val changed = order.items.flatMap { it.items }.filter { oldById[it.id] != it.isCompleted }
        changed.forEach { i ->
            scope.launch { applyItemStatus(order.orderId, i.id, i.isCompleted) }   // instant local state
            scope.launch { runCatching { api.sendItemStatus(order.orderId, i.id, i.isCompleted) }.onFailure { Log.w(TAG, "sendItemStatus failed: ${it.message}") } }
        }
    }

    /** Re-pull the snapshot now. */
    override fun refresh() {
        scope.launch { pullSnapshot() }
    }

    override fun sendPickup(order: BravotixOrder) {
        scope.launch { applyStatus(order.orderId, BravotixOrderStatus.PICKEDUP) }   // instant local state
        scope.launch { runCatching { api.sendOrderStatus(order.orderId, "pickedup") }.onFailure { Log.w(TAG, "sendPickup failed: ${it.message}") } }
    }

    // MARK: - Visible-list mutations

    /**
     * Pure UPSERT: if the order is not in the list, PREPEND it (newest on top);
     * if it is, REPLACE it in place (menu modification). Held or cancelled
     * orders are never added — and if one is already present it is removed.
     * Marks the order for auto-dismiss once it reaches PICKEDUP.
     */
    private fun upsert(order: BravotixOrder) {
        if (isDismissed(order.orderStatus)) {
            cancelRemoval(order.orderId)
            orders.value = orders.value.orEmpty().filterNot { it.orderId == order.orderId }
            return
        }
        val current = orders.value.orEmpty()
        val idx = current.indexOfFirst { it.orderId == order.orderId }
        // A new order is placed first (newest on top). An existing order keeps its position.
        orders.value = if (idx >= 0) current.toMutableList().also { it[idx] = order } else listOf(order) + current
        // Any status other than PICKEDUP cancels a pending auto-dismiss, so an order moved back
        // from PICKEDUP stays visible.
        if (order.orderStatus == BravotixOrderStatus.PICKEDUP) scheduleRemoval(order.orderId) else cancelRemoval(order.orderId)
    }

    /** HOLDING/CANCELLED orders are never shown — always dismissed from the list. */
    private fun isDismissed(status: BravotixOrderStatus): Boolean =
        status == BravotixOrderStatus.HOLDING || status == BravotixOrderStatus.CANCELLED

    private fun applyStatus(orderId: String, status: BravotixOrderStatus) {
        // A HOLDING or CANCELLED status removes the order even if it is not tracked. Any other
        // status is applied only to an order already in the list.
        if (isDismissed(status)) { cancelRemoval(orderId); orders.value = orders.value.orEmpty().filterNot { it.orderId == orderId }; return }
        val current = orders.value.orEmpty()
        val idx = current.indexOfFirst { it.orderId == orderId }; if (idx < 0) return
        orders.value = current.toMutableList().also { it[idx] = it[idx].copy(orderStatus = status) }
        if (status == BravotixOrderStatus.PICKEDUP) scheduleRemoval(orderId) else cancelRemoval(orderId)
    }

    private fun applyItemStatus(orderId: String, itemId: String, isCompleted: Boolean) {
        val current = orders.value.orEmpty()
        val idx = current.indexOfFirst { it.orderId == orderId }; if (idx < 0) return
        val o = current[idx]
        val newItems = o.items.map { section ->
            if (section.items.orEmpty().any { it.id == itemId }) {
                section.copy(items = section.items.orEmpty().map { if (it.id == itemId) it.copy(isCompleted = isCompleted) else it })
            } else section
        }
        orders.value = current.toMutableList().also { it[idx] = it[idx].copy(items = newItems) }
    }

    /** Re-pull with backoff (up to 5 attempts) while the initial snapshot hasn't succeeded yet. */
    private fun scheduleSnapshotRetryIfNeeded() {
        if (!shouldRun || lastSince != null) return
        snapshotRetryJob?.cancel()
        snapshotRetryJob = scope.launch { retrySnapshot() }
    }

    private suspend fun retrySnapshot() {
        repeat(5) { attempt ->
            val backoff = minOf(2.0.pow(attempt + 1), 30.0)
            delay((backoff * 1000).toLong())
            // This is checked after each wait, so a stop() or an earlier success ends the retries.
            if (!shouldRun || lastSince != null) return
            Log.i(TAG, "최초 스냅샷 재시도 (attempt ${attempt + 1})")
            pullSnapshot()
        }
    }

    /** Schedule reconnect with exponential backoff (2s 4s 8s … capped 30s, ±50% jitter). */
    private fun scheduleReconnect() {
        stopKeepAlive()
        if (!shouldRun) return
        reconnectJob?.cancel(); retryCount++
        val baseSeconds = minOf(2.0.pow(retryCount), 30.0)
        val jitter = Random.nextDouble(0.5, 1.5)
        reconnectJob = scope.launch { reconnectAfterDelay((baseSeconds * jitter * 1000).toLong()) }
    }

    private fun scheduleRemoval(orderId: String) {
        removalJobs[orderId]?.cancel()
        // dismissTime is in seconds; for example, 5 gives 5000 ms. Scheduling again cancels the
        // earlier job, so the countdown restarts from the latest PICKEDUP.
        val delayMs = (policy.value.dismissTime * 1000).toLong()
        // The job removes its own entry once it has run, so removalJobs holds only pending timers.
        removalJobs[orderId] = scope.launch { removeOrderAfterDelay(delayMs, orderId) }
    }

    private fun cancelRemoval(orderId: String) { removalJobs.remove(orderId)?.cancel() }
    private fun cancelAllRemovals() { removalJobs.values.forEach { it.cancel() }; removalJobs.clear() }

    /** Keep-alive: sends an application-level ping every KEEPALIVE_INTERVAL_MS. */
    private fun startKeepAlive() {
        keepAliveJob?.cancel()
        keepAliveJob = scope.launch {
            // The first ping is sent one interval after the socket opens. The loop ends on stop,
            // when the socket reference is gone, or when send() refuses the message.
            delay(KEEPALIVE_INTERVAL_MS)
            while (shouldRun) {
                val ws = webSocket ?: break
                if (!ws.send(KEEPALIVE_MESSAGE)) break
                delay(KEEPALIVE_INTERVAL_MS)
            }
        }
    }

    private fun stopKeepAlive() { keepAliveJob?.cancel(); keepAliveJob = null }

    // MARK: - Helpers

    /** Wire → BRAVOTIX status. Unknown values drop the message. */
    private fun statusFromWire(s: String?): BravotixOrderStatus? {
        if (s == null) return null
        // The status is quoted so the enum serializer parses it as a JSON string, using the same
        // wire names as encoding. Unknown names give null.
        return runCatching { bravotixJson.decodeFromString(BravotixOrderStatus.serializer(), "\"$s\"") }.getOrNull()
    }

    private fun statusWire(s: BravotixOrderStatus): String =
        bravotixJson.encodeToString(BravotixOrderStatus.serializer(), s).trim('"')

    companion object {
        private const val TAG = "CloudDataSource"
        private const val KEEPALIVE_INTERVAL_MS = 270_000L   // 4.5 min
        private const val KEEPALIVE_MESSAGE = """{"cmd":"ping"}"""
    }
}
