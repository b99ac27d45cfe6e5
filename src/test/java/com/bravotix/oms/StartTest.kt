package com.bravotix.oms

import android.view.WindowManager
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val standIn = CloudStandIn(TestApp.ordersFile(TestApp.order("o1", "101")))

    @After fun tearDown() = standIn.close()

    @Test
    fun launcherShowsLaunchScreenThenGate() {
        TestApp.pointAt(standIn)
        val leftover = File(TestApp.app.cacheDir, "updates").apply { mkdirs() }.resolve("old.apk").apply { writeText("x") }
        rule.mainClock.autoAdvance = false
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Larkfield Desk").assertExists()
        rule.onNodeWithText("Order Management System").assertDoesNotExist()
        rule.mainClock.advanceTimeBy(1300)
        rule.mainClock.autoAdvance = true
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("Order Management System") == 1 }
        rule.onNodeWithText("License key").assertExists()
        scenario.onActivity { activity ->
            assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        }
        assertFalse(leftover.exists())
    }
}
