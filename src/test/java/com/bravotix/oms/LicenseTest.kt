/*
 * Tests the license gate and the license states through the repository, and through the UI where
 * the rule is used. launch seeds one order and lets each test date the saved license before the
 * app starts. refusing and activationError give each request a MockWebServer with one canned
 * refusal, and the assertions then check the error text or LicenseState it maps to. Validation
 * ages drive the states: a license validated 2 days ago runs in grace, and one validated 8 days
 * ago locks.
 */
package com.bravotix.oms

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import com.bravotix.oms.TestApp.DAY_MS
import com.bravotix.oms.TestApp.waitForText
import com.bravotix.oms.license.LicenseError
import com.bravotix.oms.license.LicenseException
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.stub.CloudStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    @get:Rule val rule = createEmptyComposeRule()
    private var standIn: CloudStandIn? = null
    private val repo get() = TestApp.app.repository

    @After fun tearDown() { standIn?.close() }

    private fun launch(setup: () -> Unit = {}) {
        val s = CloudStandIn(TestApp.ordersFile(TestApp.order("o1", "101"))).also { standIn = it }
        TestApp.launch(rule) { TestApp.pointAt(s); setup() }
    }

    @Test
    fun gateShowsKeyInGroupsAndTheRefusal() {
        launch()
        rule.waitForText("License key")
        // The key field is found by its set-text action together with its "License key" label.
        rule.onNode(hasSetTextAction() and hasText("License key")).performTextInput("abcd1234efgh")
        // The typed key shows upper-cased in groups of four.
        rule.onNodeWithText("ABCD-1234-EFGH").assertExists()
        rule.onNodeWithText("Activate").performClick()
        rule.waitForText(LicenseError.INVALID_KEY.message, timeoutMs = 10_000)
        assertEquals(LicenseState.NotActivated, repo.licenseState.value)
        assertNull(repo.license.savedLicense)
    }

    @Test
    fun recentlyValidatedLicenseRunsInGracePeriod() {
        launch { TestApp.saveLicense(validatedAgoMs = 2 * DAY_MS) }
        rule.waitForText("#101")
        // Validated 2 days ago with 5 days left means a 7-day window, and at 8 days ago the
        // license locks instead.
        assertEquals(5, (repo.licenseState.value as LicenseState.GracePeriod).daysLeft)
    }

    @Test
    fun staleLicenseLocksThenRetryRevalidatesAndDeactivateClears() {
        launch { TestApp.saveLicense(validatedAgoMs = 8 * DAY_MS) }
        rule.waitForText("Server verification has failed for an extended period. Please check your network")
        // The saved license is moved back inside the window before Retry, so the revalidation
        // succeeds and the board returns.
        TestApp.saveLicense(validatedAgoMs = DAY_MS)
        rule.onNodeWithText("Retry").performClick()
        rule.waitForText("#101")
        TestApp.saveLicense(validatedAgoMs = 8 * DAY_MS)
        // The license is made stale again and checked directly, which brings back the locked
        // screen with its Deactivate button.
        runBlocking { repo.checkLicense() }
        rule.waitForText("Deactivate This Device")
        rule.onNodeWithText("Deactivate This Device").performClick()
        rule.waitForText("License key")
        assertNull(repo.license.savedLicense)
        // Deactivating also clears the store id, to "".
        assertEquals("", repo.connection.storeId.value)
    }

    /** A test server that refuses every activation and validation in the given way. */
    private fun refusing(code: Int, body: String, check: (MockWebServer) -> Unit) {
        // use shuts the server down when check returns, and with only one response queued, a
        // second request would get no canned answer.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(code).setBody(body))
            repo.connection.setBaseUrl(server.url("/").toString())
            check(server)
        }
    }

    /**
     * fail() throws an AssertionError, which the LicenseException catch does not take, so an
     * activation that succeeds fails the test.
     */
    private fun activationError(code: Int, body: String): String? {
        var message: String? = null
        refusing(code, body) {
            try { runBlocking { repo.license.activate("k") }; fail("activation passed") } catch (e: LicenseException) { message = e.message }
        }
        return message
    }

    @Test
    fun activationRefusalsMapToTheirErrorsAndTheKeyIsNormalised() {
        // The key is trimmed and upper-cased before it is sent: "  abcd-1234 " goes out as
        // "ABCD-1234".
        refusing(404, "") { server ->
            try { runBlocking { repo.license.activate("  abcd-1234 ") } } catch (_: LicenseException) {}
            assertEquals(true, server.takeRequest().body.readUtf8().contains("\"keyCode\":\"ABCD-1234\""))
        }
        // 404 maps to INVALID_KEY, 409 to TYPE_MISMATCH only when the body code says so and
        // otherwise to DEVICE_MISMATCH, 403 to EXPIRED for that code and otherwise to REVOKED,
        // even when the body is not JSON, and any other status to a generic text with the HTTP
        // code.
        assertEquals(LicenseError.INVALID_KEY.message, activationError(404, ""))
        assertEquals(LicenseError.TYPE_MISMATCH.message, activationError(409, """{"code":"TYPE_MISMATCH"}"""))
        assertEquals(LicenseError.DEVICE_MISMATCH.message, activationError(409, """{"code":"OTHER"}"""))
        assertEquals(LicenseError.EXPIRED.message, activationError(403, """{"code":"EXPIRED"}"""))
        assertEquals(LicenseError.REVOKED.message, activationError(403, "nope"))
        assertEquals("Activation failed (HTTP 500)", activationError(500, ""))
    }

    @Test
    fun validationCodesLockWithTheirTextAndAnExpiredLicenseLocksOffline() {
        // One saved license serves every case, and each pass gets a fresh server that answers 200
        // with valid false and the given code; an empty code falls back to the generic text.
        TestApp.saveLicense()
        val expected = mapOf(
            "REVOKED" to "This license has been revoked. Please contact your administrator",
            "TYPE_MISMATCH" to "This key is not an OMS license key",
            "DEVICE_MISMATCH" to "Device registration mismatch",
            "EXPIRED" to "This license has expired",
            "" to "Unable to verify license",
        )
        expected.forEach { (code, text) ->
            refusing(200, """{"valid":false,"code":"$code"}""") { runBlocking { repo.checkLicense() } }
            assertEquals(LicenseState.Locked(text), repo.licenseState.value)
        }
        // With the expiry 1 s in the past, a 503 from the server still locks the license as
        // expired, so expiry is checked without the server.
        TestApp.saveLicense(expiresAtMillis = System.currentTimeMillis() - 1000)
        refusing(503, "") { runBlocking { repo.checkLicense() } }
        assertEquals(LicenseState.Locked("This license has expired"), repo.licenseState.value)
    }
}
