/*
 * Starts MainActivity under Robolectric against a local CloudStandIn seeded with order #101 and
 * checks what the user sees on start. The first test holds the compose clock to catch the launch
 * screen before the license gate. The second gives the WebSocket a port that accepts but never
 * answers, so the sync banner stays up until the URL is switched and the held connection is
 * closed. The third stores a dark appearance and reads the theme's background.
 */
package com.bravotix.oms

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import com.bravotix.oms.TestApp.waitForText
import com.bravotix.oms.data.settings.SettingsStore
import com.bravotix.oms.ui.theme.AndroidOMSTheme
import com.bravotix.oms.ui.theme.Appearance
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.bravotix.oms.stub.CloudStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server holding the one
     * order o1, closed in tearDown.
     */
    private val standIn = CloudStandIn(TestApp.ordersFile(TestApp.order("o1", "101")))

    @After fun tearDown() = standIn.close()

    @Test
    fun launcherShowsLaunchScreenThenGate() {
        TestApp.pointAt(standIn)
        // An APK left in the cache's updates folder; the launch is expected to delete it, as
        // checked at the end.
        val leftover = File(TestApp.app.cacheDir, "updates").apply { mkdirs() }.resolve("old.apk").apply { writeText("x") }
        // With auto-advance off, frames move only when the test advances the clock, so the first
        // frame can be inspected before the launch screen ends.
        rule.mainClock.autoAdvance = false
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Larkfield Desk").assertExists()
        rule.onNodeWithText("Order Management System").assertDoesNotExist()
        // 1300 ms, the same step TestApp.launch uses to get past the launch screen.
        rule.mainClock.advanceTimeBy(1300)
        rule.mainClock.autoAdvance = true
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("Order Management System") == 1 }
        rule.onNodeWithText("License key").assertExists()
        scenario.onActivity { activity ->
            assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        }
        assertFalse(leftover.exists())
    }

    @Test
    fun licensedStartShowsTheBoardAndTheSyncBannerUntilTheSocketConnects() {
        ServerSocket(0).use { silent ->
            var held: Socket? = null
            // accept blocks until the app connects; runCatching absorbs the exception accept
            // throws once use closes the server socket.
            thread { held = runCatching { silent.accept() }.getOrNull() }
            TestApp.launch(rule) {
                TestApp.pointAt(standIn)
                // Set in setup, before launch, so the first connection attempt goes to the silent
                // port.
                TestApp.app.repository.connection.setWebSocketUrl("ws://127.0.0.1:${silent.localPort}/ws")
                TestApp.saveLicense()
            }
            rule.waitForText("#101")
            rule.waitForText("Connecting in real time…")
            TestApp.app.repository.connection.setWebSocketUrl(standIn.webSocketUrl)
            TestApp.eventually { held != null }
            // Closing the held connection fails the pending attempt; the next attempt is expected
            // to use the URL set above.
            held!!.close()
            rule.waitUntil(15_000) { TestApp.app.repository.isConnected.value }
            rule.waitForText("Connecting in real time…", count = 0)
            rule.onNodeWithText("Syncing orders…").assertDoesNotExist()
        }
    }

    @Test
    fun storedDarkAppearanceGivesTheDarkColourScheme() {
        // Written before any activity exists, so the new SettingsStore below has to read it from
        // storage.
        TestApp.app.settings.setAppearance(Appearance.DARK)
        var background = Color.Unspecified
        // A plain ComponentActivity, so only the theme is composed.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AndroidOMSTheme(SettingsStore(activity).appearance.value) { background = MaterialTheme.colorScheme.background }
        }
        // Lets the composition run so background has been assigned.
        rule.waitForIdle()
        assertEquals(Color(0xFF0F1115), background)
    }
}
