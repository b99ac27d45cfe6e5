package com.bravotix.oms

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bravotix.oms.license.LicenseInfo
import com.bravotix.oms.stub.CloudStandIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.addJsonObject

/** Test helpers: the app as Robolectric built it from the manifest, pointed at the stand-in. */
object TestApp {
    const val STORE = "store-1"
    const val DAY_MS = 24L * 3600L * 1000L

    val app: OmsApplication get() = ApplicationProvider.getApplicationContext()

    /** Points the app's own connection settings at [standIn]. */
    fun pointAt(standIn: CloudStandIn) {
        app.repository.connection.setBaseUrl(standIn.baseUrl)
        app.repository.connection.setWebSocketUrl(standIn.webSocketUrl)
    }

    /** Saves a license as the app saves it after an activation, last validated [validatedAgoMs] ago. */
    fun saveLicense(validatedAgoMs: Long = 0L, deliveryIntegration: Boolean = true, expiresAtMillis: Long? = null, storeId: String? = STORE) {
        val info = LicenseInfo(
            keyCode = "ABCD1234EFGH5678", tenantId = "tenant-1", tenantName = "Larkfield", dataSchema = "oms",
            deviceType = "OMS", expiresAtMillis = expiresAtMillis,
            lastValidatedAtMillis = System.currentTimeMillis() - validatedAgoMs,
            features = mapOf("deliveryIntegration" to deliveryIntegration),
            storeId = storeId, storeName = "Main Street",
        )
        app.getSharedPreferences("bravotix_oms_license", Context.MODE_PRIVATE).edit()
            .putString("license-info", Json.encodeToString(LicenseInfo.serializer(), info)).commit()
    }

    /** A cloud order in its snake_case shape. */
    fun order(
        id: String, number: String, status: String = "received", providerId: String? = null,
        items: List<Pair<String, String>> = listOf("i1" to "Burger"), prepTime: Int? = null,
    ): JsonObject = buildJsonObject {
        put("order_id", id); put("store_id", STORE); put("order_number", number)
        put("order_type", if (providerId != null) "delivery" else "takeOut"); put("order_status", status)
        put("order_date", java.time.Instant.now().toString()); put("customer_name", "Kim")
        if (providerId != null) put("provider_id", providerId)
        if (prepTime != null) put("default_prep_time", prepTime)
        putJsonArray("items") {
            items.forEach { (itemId, label) ->
                addJsonObject { put("order_item_id", itemId); put("label", label); put("qty", 1); put("unit_price", "9.50"); put("menu_category_id", "c1"); put("menu_category_label", "Mains") }
            }
        }
    }

    /** Writes orders to a file for the stand-in's start. */
    fun ordersFile(vararg orders: JsonObject): java.io.File =
        java.io.File.createTempFile("orders", ".json").apply { writeText(buildJsonArray { orders.forEach { add(it) } }.toString()) }

    /** Launches MainActivity as the launcher does, after [setup], and lets the clock pass the launch screen. */
    fun launch(rule: ComposeTestRule, setup: () -> Unit = {}): ActivityScenario<MainActivity> {
        setup()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(1300)
        rule.waitForIdle()
        return scenario
    }

    /** Waits (advancing the compose clock) until [text] is shown [count] times. */
    fun ComposeTestRule.waitForText(text: String, count: Int = 1, substring: Boolean = false, timeoutMs: Long = 15_000) =
        waitUntil(timeoutMs) { onAllNodesWithTextCount(text, substring) == count }

    /** Waits on a real-time condition (network, other threads). */
    fun eventually(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(50)
        }
    }
}
