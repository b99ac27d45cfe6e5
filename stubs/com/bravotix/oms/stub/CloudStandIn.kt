/*
 * STAND-IN, not the real servers. The app talks to servers that cannot be had here; this one
 * class serves all of them on 127.0.0.1, on top of okhttp's MockWebServer:
 *  - the cloud REST API (/orders/list, /orders/status, /orders/item-status, /kitchenhub/orders/action)
 *    and its WebSocket feed (GET /ws?storeId=), keeping each store's orders in memory in the
 *    cloud's snake_case JSON shape;
 *  - the point of sale that feeds the cloud: orders come from a JSON file given at start and from
 *    POST /orders (one order object or an array), each broadcast as UPSERT to the store's sockets;
 *  - the licence endpoints /device/activate and /device/validate, which always refuse (HTTP 404);
 *  - the update server: GET /update/manifest.json and the APK file it names.
 * Run on its own (README): `mvn -B test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.bravotix.oms.stub.CloudStandInKt`, which loads stubs/orders.json; the
 *   system properties standin.orders, standin.apk, standin.versionCode and standin.versionName
 *   choose another orders file and an APK to offer as an update.
 */
package com.bravotix.oms.stub

import java.io.Closeable
import java.io.File
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class CloudStandIn(
    ordersFile: File? = null,
    private val apk: File? = null,
    private val versionCode: Int = 0,
    private val versionName: String = "",
) : Closeable {
    private class Entry(var order: JsonObject, var changedAt: Instant)
    data class Decision(val orderId: String, val action: String, val prepTime: Int?)
    private data class Job(val status: String, val conflict: Boolean, val error: String?)

    private val server = MockWebServer()
    private val stores = ConcurrentHashMap<String, MutableMap<String, Entry>>()
    private val sockets = ConcurrentHashMap<String, CopyOnWriteArrayList<WebSocket>>()
    private val jobs = ConcurrentHashMap<String, Job>()
    private val apkSha256 = apk?.let { sha256(it.readBytes()) }
    private val apkSize = apk?.length() ?: 0L

    /** Every decision the app sent to /kitchenhub/orders/action, in order. */
    val decisions = CopyOnWriteArrayList<Decision>()

    /** Every keep-alive message received on a socket. */
    val pings = CopyOnWriteArrayList<String>()

    init {
        ordersFile?.let { file -> Json.parseToJsonElement(file.readText()).jsonArray.forEach { put(it.jsonObject, broadcast = false) } }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@CloudStandIn) { route(request) }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }

    val baseUrl: String get() = server.url("/").toString().trimEnd('/')
    val webSocketUrl: String get() = baseUrl.replaceFirst("http", "ws") + "/ws"
    val updateManifestUrl: String get() = "$baseUrl/update/manifest.json"

    /** The point of sale sends a new or changed order. */
    fun post(order: JsonObject) = synchronized(this) { put(order, broadcast = true) }

    /** The order as the cloud holds it now, or null. */
    fun order(storeId: String, orderId: String): JsonObject? = synchronized(this) { stores[storeId]?.get(orderId)?.order }

    /** Open sockets of a store. */
    fun socketCount(storeId: String): Int = sockets[storeId]?.size ?: 0

    /** Closes every open socket of a store from the server side. */
    fun dropSockets(storeId: String) {
        sockets.remove(storeId)?.forEach { it.close(1001, "dropped") }
    }

    override fun close() {
        sockets.values.flatten().forEach { it.close(1001, "stand-in closed") }
        server.shutdown()
    }

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: ""
        return when {
            path == "/orders" && request.method == "POST" -> {
                when (val body = Json.parseToJsonElement(request.body.readUtf8())) {
                    is JsonArray -> body.forEach { put(it.jsonObject, broadcast = true) }
                    else -> put(body.jsonObject, broadcast = true)
                }
                json(buildJsonObject { put("ok", true) })
            }
            path == "/device/activate" || path == "/device/validate" ->
                MockResponse().setResponseCode(404).setBody("""{"code":"INVALID_KEY"}""")
            path == "/update/manifest.json" -> manifest()
            path == "/update/app.apk" && apk != null -> MockResponse().setBody(Buffer().write(apk.readBytes()))
            request.getHeader("X-License-Key").isNullOrBlank() ->
                MockResponse().setResponseCode(401).setBody("""{"error":"missing license key"}""")
            path == "/ws" -> socket(request.requestUrl?.queryParameter("storeId").orEmpty())
            path == "/orders/list" -> list(body(request))
            path == "/orders/status" -> setStatus(body(request))
            path == "/orders/item-status" -> setItem(body(request))
            path == "/kitchenhub/orders/action" && request.method == "POST" -> decide(body(request))
            path == "/kitchenhub/orders/action" -> {
                val job = jobs[request.requestUrl?.queryParameter("job_id")] ?: return MockResponse().setResponseCode(404)
                json(buildJsonObject { put("status", job.status); put("conflict", job.conflict); put("error", job.error) })
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun put(order: JsonObject, broadcast: Boolean) {
        val storeId = order.string("store_id") ?: error("order without store_id")
        val orderId = order.string("order_id") ?: error("order without order_id")
        stores.getOrPut(storeId) { LinkedHashMap() }[orderId] = Entry(order, Instant.now())
        if (broadcast) send(storeId, buildJsonObject { put("cmd", "UPSERT"); put("order", order) })
    }

    private fun list(req: JsonObject): MockResponse {
        val storeId = req.string("store_id").orEmpty()
        val since = req.string("since")?.let { Instant.parse(it) }
        val statuses = (req["statuses"] as? JsonArray)?.map { it.jsonPrimitive.content }?.toSet()
        val now = Instant.now()
        val picked = stores[storeId].orEmpty().values.filter { e ->
            if (since != null) !e.changedAt.isBefore(since) else statuses == null || e.order.string("order_status") in statuses
        }
        return json(buildJsonObject {
            put("orders", JsonArray(picked.map { it.order }))
            put("server_time", now.toString())
        })
    }

    private fun setStatus(req: JsonObject): MockResponse {
        val orderId = req.string("order_id") ?: return bad("order_id missing")
        val status = req.string("order_status") ?: return bad("order_status missing")
        val storeId = update(orderId) { it + ("order_status" to JsonPrimitive(status)) } ?: return notFound(orderId)
        send(storeId, buildJsonObject { put("cmd", "ORDERSTATUS"); put("order_id", orderId); put("order_status", status) })
        return json(buildJsonObject { put("ok", true) })
    }

    private fun setItem(req: JsonObject): MockResponse {
        val orderId = req.string("order_id") ?: return bad("order_id missing")
        val itemId = req.string("order_item_id") ?: return bad("order_item_id missing")
        val done = req["is_completed"]?.jsonPrimitive?.booleanOrNull ?: return bad("is_completed missing")
        val storeId = update(orderId) { order ->
            val items = order["items"]?.jsonArray.orEmpty().map { item ->
                if (item.jsonObject.string("order_item_id") == itemId) JsonObject(item.jsonObject + ("is_completed" to JsonPrimitive(done))) else item
            }
            order + ("items" to JsonArray(items))
        } ?: return notFound(orderId)
        send(storeId, buildJsonObject { put("cmd", "ITEMSTATUS"); put("order_id", orderId); put("order_item_id", itemId); put("is_completed", done) })
        return json(buildJsonObject { put("ok", true) })
    }

    /** Kitchen Hub: decides at once and keeps the outcome for the job poll. */
    private fun decide(req: JsonObject): MockResponse {
        val orderId = req.string("order_id") ?: return bad("order_id missing")
        val action = req.string("action") ?: return bad("action missing")
        val prepTime = req["prep_time"]?.jsonPrimitive?.intOrNull
        val jobId = UUID.randomUUID().toString()
        val earlier = decisions.any { it.orderId == orderId }
        decisions += Decision(orderId, action, prepTime)
        val entry = stores.values.firstNotNullOfOrNull { it[orderId] }
        jobs[jobId] = when {
            earlier -> Job("failed", conflict = true, error = "This order was already decided.")
            entry == null -> Job("failed", conflict = false, error = "Order $orderId is unknown.")
            entry.order.string("order_status") != "pending" -> Job("failed", conflict = false, error = "Order $orderId is no longer pending.")
            action !in setOf("accept", "reject") -> Job("failed", conflict = false, error = "Unknown action $action.")
            else -> {
                val status = if (action == "accept") "received" else "cancelled"
                val storeId = update(orderId) { it + ("order_status" to JsonPrimitive(status)) }!!
                send(storeId, buildJsonObject { put("cmd", "ORDERSTATUS"); put("order_id", orderId); put("order_status", status) })
                Job("succeeded", conflict = false, error = null)
            }
        }
        return json(buildJsonObject { put("jobId", jobId) })
    }

    private fun manifest(): MockResponse {
        if (apk == null) return MockResponse().setResponseCode(404)
        return json(buildJsonObject {
            put("versionCode", versionCode)
            put("versionName", versionName)
            put("apkUrl", "$baseUrl/update/app.apk")
            put("sha256", apkSha256)
            put("sizeBytes", apkSize)
            put("minVersionCode", 0)
            put("notes", "")
        })
    }

    private fun socket(storeId: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.getOrPut(storeId) { CopyOnWriteArrayList() } += webSocket
        }
        override fun onMessage(webSocket: WebSocket, text: String) {
            if (runCatching { Json.parseToJsonElement(text).jsonObject.string("cmd") }.getOrNull() == "ping") pings += text
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets[storeId]?.remove(webSocket); webSocket.close(1000, null)
        }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets[storeId]?.remove(webSocket)
        }
    })

    /** Applies [change] to the order wherever it is; returns its store, or null when unknown. */
    private fun update(orderId: String, change: (JsonObject) -> Map<String, JsonElement>): String? {
        for ((storeId, orders) in stores) {
            val entry = orders[orderId] ?: continue
            entry.order = JsonObject(change(entry.order))
            entry.changedAt = Instant.now()
            return storeId
        }
        return null
    }

    private fun send(storeId: String, message: JsonObject) {
        sockets[storeId]?.forEach { it.send(message.toString()) }
    }

    private fun body(request: RecordedRequest): JsonObject = Json.parseToJsonElement(request.body.readUtf8()).jsonObject
    private fun json(body: JsonObject) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    private fun bad(message: String) = MockResponse().setResponseCode(400).setBody("""{"error":"$message"}""")
    private fun notFound(orderId: String) = MockResponse().setResponseCode(404).setBody("""{"error":"order $orderId not found"}""")
    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}

/** Serves the stand-in until the process is stopped. */
fun main() {
    val standIn = CloudStandIn(
        ordersFile = File(System.getProperty("standin.orders") ?: "stubs/orders.json"),
        apk = System.getProperty("standin.apk")?.let(::File),
        versionCode = System.getProperty("standin.versionCode")?.toInt() ?: 0,
        versionName = System.getProperty("standin.versionName").orEmpty(),
    )
    println("cloud stand-in: base URL ${standIn.baseUrl}, WebSocket ${standIn.webSocketUrl}, update manifest ${standIn.updateManifestUrl}")
    Thread.currentThread().join()
}
