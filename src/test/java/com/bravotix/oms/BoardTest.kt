package com.bravotix.oms

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bravotix.oms.TestApp.STORE
import com.bravotix.oms.TestApp.waitForText
import com.bravotix.oms.stub.CloudStandIn
import com.bravotix.oms.ui.DeliveryAlert
import java.net.ServerSocket
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoardTest {
    @get:Rule val rule = createEmptyComposeRule()
    private var standIn: CloudStandIn? = null

    @After fun tearDown() { standIn?.close() }

    private fun start(vararg orders: kotlinx.serialization.json.JsonObject): CloudStandIn =
        CloudStandIn(TestApp.ordersFile(*orders)).also { s ->
            standIn = s
            TestApp.launch(rule) { TestApp.pointAt(s); TestApp.saveLicense() }
        }

    private fun status(s: CloudStandIn, id: String) = s.order(STORE, id)?.get("order_status")?.jsonPrimitive?.content

    /**
     * Requiring a click action picks out the tab itself rather than an order card that shows the
     * same word, and the tab's merged text also holds its count.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction())

    @Test
    fun tabsCountAndFilterOrders() {
        start(TestApp.order("o1", "101"), TestApp.order("o2", "102"), TestApp.order("o3", "103", status = "preparing"))
        rule.waitForText("#103")
        // o1 and o2 take the default status from TestApp.order and are counted under RECEIVED,
        // while o3 is preparing: ALL 3, RECEIVED 2, PREPARING 1.
        tab("ALL").assert(hasText("3"))
        tab("RECEIVED").assert(hasText("2"))
        tab("PREPARING").assert(hasText("1"))
        tab("PREPARING").performClick()
        // count = 0 waits until no node shows #101, which shows that the filter hides orders of
        // other statuses.
        rule.waitForText("#101", count = 0)
        rule.onNodeWithText("#103").assertExists()
    }

    @Test
    fun pickUpSendsPickedUpAndCardLeavesAfterDismissTime() {
        val s = start(TestApp.order("o1", "101"))
        rule.waitForText("Pick Up")
        rule.onNodeWithText("Pick Up").performClick()
        TestApp.eventually { status(s, "o1") == "pickedup" }
        // The card stays on the board for a while after pickup, so the wait here is longer than
        // the default.
        rule.waitForText("#101", count = 0, timeoutMs = 12_000)
    }

    @Test
    fun acceptWithSteppedPrepTimeMovesOrderToReceived() {
        val s = start(TestApp.order("d1", "201", status = "pending", providerId = "doordash", prepTime = 20))
        rule.waitForText("Accept · 20 min")
        // One press of "+" steps the prep time from 20 to 25 minutes, and the accept label follows
        // it.
        rule.onNodeWithText("+").performClick()
        rule.onNodeWithText("Accept · 25 min").performClick()
        TestApp.eventually { status(s, "d1") == "received" }
        assertEquals(CloudStandIn.Decision("d1", "accept", 25), s.decisions.single())
        rule.waitForText("Pick Up")
    }

    @Test
    fun rejectAfterConfirmationCancelsAndRemovesOrder() {
        val s = start(TestApp.order("d1", "201", status = "pending", providerId = "doordash"))
        rule.waitForText("Reject")
        rule.onNode(hasText("Reject") and hasClickAction()).performClick()
        rule.onNodeWithText("This order will be cancelled on DoorDash", substring = true).assertExists()
        // Both the card and the confirmation dialog show "Reject", so the dialog ancestor is what
        // selects the confirm button.
        rule.onNode(hasText("Reject") and hasAnyAncestor(isDialog())).performClick()
        TestApp.eventually { status(s, "d1") == "cancelled" }
        rule.waitForText("#201", count = 0)
    }

    @Test
    fun failingDecisionShowsItsTextAndAlertFollowsAwaitingOrders() {
        // The socket never opens, so the board keeps its snapshot while the cloud moves on.
        ServerSocket(0).use { silent ->
            val s = CloudStandIn(TestApp.ordersFile(TestApp.order("d1", "201", status = "pending", providerId = "ubereats"))).also { standIn = it }
            TestApp.launch(rule) {
                TestApp.pointAt(s)
                // The feed socket is pointed at a port that never answers, so the pending snapshot
                // stays on screen while the cloud changes the order.
                TestApp.app.repository.connection.setWebSocketUrl("ws://127.0.0.1:${silent.localPort}/ws")
                TestApp.saveLicense()
            }
            rule.waitForText("Accept", substring = true)
            // A pending delivery order is enough to record an alert for d1 and to start its repeat
            // job.
            assertTrue("d1" in DeliveryAlert.alerted)
            assertNotNull(DeliveryAlert.repeatJob)
            // The cloud now holds d1 as received, so the Accept sent from the stale card is
            // refused and its error text is shown.
            s.post(TestApp.order("d1", "201", status = "received", providerId = "ubereats"))
            rule.onNodeWithText("Accept", substring = true).performClick()
            rule.waitForText("Order d1 is no longer pending.", timeoutMs = 10_000)
        }
    }
}
