package com.bravotix.oms

import com.bravotix.oms.TestApp.STORE
import com.bravotix.oms.TestApp.eventually
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.stub.CloudStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The live order feed through OmsRepository as OmsApplication builds it. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private var standIn: CloudStandIn? = null
    /**
     * A getter rather than a stored field, so each read fetches the repository from the current
     * test application.
     */
    private val repo get() = TestApp.app.repository

    @After fun tearDown() { repo.stopListening(); standIn?.close() }

    private fun listen(vararg orders: kotlinx.serialization.json.JsonObject): CloudStandIn {
        val s = CloudStandIn(TestApp.ordersFile(*orders)).also { standIn = it }
        TestApp.pointAt(s)
        TestApp.saveLicense()
        runBlocking { repo.checkLicense() }
        // startListening needs the store id, which checkLicense sets from the license, so the wait
        // comes before listening starts.
        eventually { repo.connection.storeId.value == STORE }
        runBlocking { repo.startListening() }
        eventually { repo.isConnected.value }
        return s
    }

    /** Another device changes the order at the cloud. */
    private fun cloud(s: CloudStandIn, path: String, json: String) {
        // The header carries a key other than this device's own, so the change arrives as if it
        // came from another device.
        val request = Request.Builder().url(s.baseUrl + path).header("X-License-Key", "OTHER-DEVICE")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    private fun ids() = repo.orders.value.map { it.orderId }
    /**
     * single throws when the order is missing or appears twice, so a duplicate on the board fails
     * the check.
     */
    private fun status(id: String) = repo.orders.value.single { it.orderId == id }.orderStatus

    @Test
    fun snapshotThenUpsertThenStatusThenPickupDismissal() {
        // The snapshot leaves out the picked-up order "done", so only o1 shows.
        val s = listen(TestApp.order("o1", "101"), TestApp.order("done", "99", status = "pickedup"))
        assertEquals(listOf("o1"), ids())
        assertEquals("Connected", repo.connectionStatus.value)
        s.post(TestApp.order("o2", "102"))
        // A new order goes in front: o2 then o1.
        eventually { ids() == listOf("o2", "o1") }
        cloud(s, "/orders/status", """{"order_id":"o1","order_status":"preparing"}""")
        eventually { status("o1") == BravotixOrderStatus.PREPARING }
        repo.sendPickup(repo.orders.value.single { it.orderId == "o1" })
        eventually { status("o1") == BravotixOrderStatus.PICKEDUP }
        eventually(2_000) { s.order(STORE, "o1").toString().contains("\"pickedup\"") }
        eventually(8_000) { ids() == listOf("o2") }
    }

    @Test
    fun upsertReplacesInPlaceAndHeldOrCancelledOrdersLeave() {
        val s = listen(TestApp.order("o1", "101"), TestApp.order("o2", "102"))
        // Upserting o1 with two items replaces it where it is, so the order stays o1, o2 and the
        // items land in a single section of size 2.
        s.post(TestApp.order("o1", "101", items = listOf("i1" to "Burger", "i2" to "Fries")))
        eventually { repo.orders.value.firstOrNull { it.orderId == "o1" }?.items?.single()?.items?.size == 2 }
        assertEquals(listOf("o1", "o2"), ids())
        s.post(TestApp.order("o2", "102", status = "holding"))
        eventually { ids() == listOf("o1") }
        // A cancelled order that was never on the board is not added, and cancelling o1 through
        // the cloud then empties the board.
        s.post(TestApp.order("o3", "103", status = "cancelled"))
        cloud(s, "/orders/status", """{"order_id":"o1","order_status":"cancelled"}""")
        eventually { ids().isEmpty() }
    }

    @Test
    fun fullSnapshotLeavesOutHeldAndCancelledOrders() {
        // A server that answers the full pull with every status, not only the board's.
        val snapshot = buildJsonObject {
            putJsonArray("orders") { add(TestApp.order("o1", "101")); add(TestApp.order("held", "102", status = "holding")); add(TestApp.order("gone", "103", status = "cancelled")) }
        }
        // Exactly one response is queued, and it answers the snapshot pull.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(snapshot.toString())); start() }
        repo.connection.setBaseUrl(server.url("/").toString())
        repo.connection.setWebSocketUrl(server.url("/ws").toString().replace("http", "ws"))
        // The store id is set directly, so no license check takes place in this test.
        repo.connection.setStoreId(STORE)
        TestApp.saveLicense()
        try {
            runBlocking { repo.startListening() }
            eventually { repo.orders.value.isNotEmpty() }
            assertEquals(listOf("o1"), ids())
        } finally { server.shutdown() }
    }

    @Test
    fun itemStatusFromTheCloudAndFromThisDevice() {
        val s = listen(TestApp.order("o1", "101", items = listOf("i1" to "Burger", "i2" to "Fries")))
        cloud(s, "/orders/item-status", """{"order_id":"o1","order_item_id":"i1","is_completed":true}""")
        eventually { repo.orders.value.single().items.single().items.first().isCompleted }
        val order = repo.orders.value.single()
        val done = order.copy(items = order.items.map { sec -> sec.copy(items = sec.items.map { it.copy(isCompleted = true) }) })
        repo.updateOrderItems(done)
        eventually { s.order(STORE, "o1")!!["items"]!!.jsonArray.all { it.jsonObject["is_completed"]?.jsonPrimitive?.boolean == true } }
    }

    @Test
    fun reconnectsAfterTheSocketDropsAndPullsTheDelta() {
        val s = listen(TestApp.order("o1", "101"))
        // Waiting for one socket first makes sure there is a socket to drop.
        eventually { s.socketCount(STORE) == 1 }
        s.dropSockets(STORE)
        // o2 is posted while the socket is down, so it can only arrive through the pull after
        // reconnecting; the 15 s wait allows time for the reconnect.
        s.post(TestApp.order("o2", "102"))
        eventually(15_000) { repo.isConnected.value && ids() == listOf("o2", "o1") }
    }

    /**
     * The bootstrap checks run in order, and each message shows only once the earlier condition is
     * met: no store id, then a store id but no saved license, then a license with a base URL whose
     * snapshot returns 404.
     */
    @Test
    fun bootstrapStatusTexts() {
        val s = CloudStandIn(TestApp.ordersFile(TestApp.order("o1", "101"))).also { standIn = it }
        TestApp.pointAt(s)
        runBlocking { repo.startListening() }
        eventually { repo.connectionStatus.value == "No store assigned to this license" }
        repo.stopListening()
        repo.connection.setStoreId(STORE)
        runBlocking { repo.startListening() }
        eventually { repo.connectionStatus.value == "License not activated" }
        repo.stopListening()
        TestApp.saveLicense()
        repo.connection.setBaseUrl(s.baseUrl + "/missing")
        runBlocking { repo.startListening() }
        eventually { repo.connectionStatus.value == "Snapshot error: Server error (HTTP 404)" }
    }
}
