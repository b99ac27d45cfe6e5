/*
 * Wraps the cloud HTTP endpoints for listing orders, sending order and item status, and Kitchen
 * Hub accept/reject jobs. Each call builds a JSON object and sends it through the shared post
 * helper, or a GET for job polling, then decodes the reply with bravotixJson. The license key,
 * device id and base URL are read from their providers on every request, so a change takes effect
 * on the next call. A missing license key or a non-2xx status throws CloudApiException, and OkHttp
 * transport failures surface as IOException.
 */
package com.bravotix.oms.data.cloud

import com.bravotix.oms.data.bravotixJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The BRAVOTIX cloud API.
 *
 * Requests go to <base>/<endpoint> and carry the headers
 * X-License-Key (the activated license key) + X-Device-Id.
 *
 * All network work runs on Dispatchers.IO.
 */
class OmsCloudApi(
    private val licenseKeyProvider: () -> String?,
    private val deviceIdProvider: () -> String,
    private val baseUrlProvider: () -> String,
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build(),
) {
    data class OrdersResult(val orders: List<AwsOrderDto>, val serverTime: Instant?)
    /**
     * conflict is true only when the field's content is the text true, whether sent as a JSON
     * boolean or a string; a missing field gives false, and missing status or error give null.
     */
    data class KhJobState(val status: String?, val conflict: Boolean, val error: String?)

    /**
     * Extending IOException lets callers handle license, HTTP-status and transport failures with a
     * single catch.
     */
    class CloudApiException(message: String) : IOException(message)

    private val isoFormatter: DateTimeFormatter = DateTimeFormatter.ISO_INSTANT

    companion object {
        private val JSON_MEDIA = "application/json".toMediaType()

        /** Statuses requested when no "since" time is given. */
        private val BOARD_STATUSES = listOf("pending", "received", "preparing", "completed")
    }

    private suspend fun post(path: String, json: JsonObject): String = withContext(Dispatchers.IO) {
        val licenseKey = licenseKeyProvider() ?: throw CloudApiException("License is not activated")
        // Trimming avoids a double slash: a base ending in "/v1/" plus "/orders/list" yields
        // ".../v1/orders/list".
        val url = baseUrlProvider().trimEnd('/') + path
        val request = Request.Builder()
            .url(url)
            .method("POST", json.toString().toRequestBody(JSON_MEDIA))
            .header("X-License-Key", licenseKey)
            .header("X-Device-Id", deviceIdProvider())
            .build()
        // use closes the response even when the status check throws; the body is read first, but
        // an error message carries only the status code.
        client.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (response.code !in 200..299) {
                throw CloudApiException("Server error (HTTP ${response.code})")
            }
            body
        }
    }

    /** Orders for a store: filtered by [BOARD_STATUSES], or only those changed since [since]. */
    suspend fun fetchOrders(storeId: String, since: Instant?): OrdersResult {
        val payload = buildMap<String, JsonElement> {
            put("store_id", JsonPrimitive(storeId))
            // since and statuses are mutually exclusive: an incremental fetch sends an ISO-8601
            // UTC instant ending in Z, otherwise the fixed board statuses are sent.
            if (since != null) put("since", JsonPrimitive(isoFormatter.format(since)))
            else put("statuses", JsonArray(BOARD_STATUSES.map { JsonPrimitive(it) }))
        }
        val body = post("/orders/list", JsonObject(payload))
        // A malformed body throws a serialization exception, which is not an IOException, so it
        // escapes handlers that catch only CloudApiException.
        val resp = bravotixJson.decodeFromString<AwsOrderListResponse>(body)
        return OrdersResult(resp.orders, parseIso(resp.server_time))
    }

    /** Sends accept / reject for a Kitchen Hub order. Returns the response's jobId, or null. */
    suspend fun kitchenhubAction(orderId: String, accept: Boolean, prepTime: Int?): String? {
        val payload = buildMap {
            put("order_id", JsonPrimitive(orderId))
            put("action", JsonPrimitive(if (accept) "accept" else "reject"))
            if (prepTime != null) put("prep_time", JsonPrimitive(prepTime))
        }
        val body = post("/kitchenhub/orders/action", JsonObject(payload))
        // runCatching turns a non-JSON body, a non-object root or a non-primitive jobId into null;
        // HTTP errors from post still throw.
        return runCatching {
            bravotixJson.parseToJsonElement(body).jsonObject["jobId"]?.jsonPrimitive?.contentOrNull
        }.getOrNull()
    }

    /** GET poll of a Kitchen Hub job. */
    suspend fun kitchenhubJob(jobId: String): KhJobState = withContext(Dispatchers.IO) {
        val licenseKey = licenseKeyProvider() ?: throw CloudApiException("License is not activated")
        val url = baseUrlProvider().trimEnd('/') + "/kitchenhub/orders/action?job_id=" + jobId
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("X-License-Key", licenseKey)
            .header("X-Device-Id", deviceIdProvider())
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (response.code !in 200..299) {
                throw CloudApiException("Server error (HTTP ${response.code})")
            }
            // If the body is not a JSON object, root is null and the result is status null,
            // conflict false, error null.
            val root = runCatching { bravotixJson.parseToJsonElement(body).jsonObject }.getOrNull()
            KhJobState(
                status = root?.get("status")?.jsonPrimitive?.contentOrNull,
                conflict = root?.get("conflict")?.jsonPrimitive?.contentOrNull == "true",
                error = root?.get("error")?.jsonPrimitive?.contentOrNull,
            )
        }
    }

    /** Sends a per-item completion state for an order. */
    suspend fun sendItemStatus(orderId: String, orderItemId: String, isCompleted: Boolean) {
        val payload = buildMap {
            put("order_id", JsonPrimitive(orderId))
            put("order_item_id", JsonPrimitive(orderItemId))
            // The Boolean overload sends a JSON true/false literal, not a string.
            put("is_completed", JsonPrimitive(isCompleted))
        }
        // The response body is discarded; only an exception from post signals failure.
        post("/orders/item-status", JsonObject(payload))
    }

    /** Sends an order status. */
    suspend fun sendOrderStatus(orderId: String, orderStatus: String) {
        val payload = buildMap {
            put("order_id", JsonPrimitive(orderId))
            put("order_status", JsonPrimitive(orderStatus))
        }
        post("/orders/status", JsonObject(payload))
    }
}
