/*
 * Launches the app with a saved license and one order, waits for the board, opens settings by
 * tapping the title, and waits for "Appearance" before each test. Tests move between panes through
 * the dialog's sidebar, then check the pane's text or the value stored in settings and the
 * repository. Every test depends on this setup having run first.
 */
package com.bravotix.oms

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.bravotix.oms.TestApp.waitForText
import com.bravotix.oms.stub.CloudStandIn
import com.bravotix.oms.ui.theme.Appearance
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings dialog, opened by tapping the board's title. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var standIn: CloudStandIn

    @Before fun open() {
        standIn = CloudStandIn(TestApp.ordersFile(TestApp.order("o1", "101")))
        TestApp.launch(rule) { TestApp.pointAt(standIn); TestApp.saveLicense() }
        rule.waitForText("#101")
        rule.onNodeWithText("BRAVOTIX ORDER MANAGEMENT").performClick()
        rule.waitForText("Appearance")
    }

    @After fun tearDown() = standIn.close()

    /**
     * The dialog ancestor keeps a sidebar entry from matching a board element with the same text.
     */
    private fun section(label: String) = rule.onNode(hasText(label) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun choosingDarkStoresIt() {
        // The choice must reach the stored appearance, not only the screen.
        rule.onNode(hasText("Dark") and hasClickAction()).performClick()
        rule.waitForIdle()
        assertEquals(Appearance.DARK, TestApp.app.settings.appearance.value)
    }

    @Test
    fun blankDeviceNameIsRefusedAndANewNameIsSaved() {
        section("Device")
        rule.waitForText("Device Information")
        // Clearing the field shows the required message, and typing a name saves it to settings
        // and removes the message.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.waitForText("Device Name is required.")
        rule.onNode(hasSetTextAction()).performTextInput("Counter 2")
        rule.waitForIdle()
        assertEquals("Counter 2", TestApp.app.settings.deviceName.value)
        rule.onNodeWithText("Device Name is required.").assertDoesNotExist()
    }

    @Test
    fun connectionShowsTheLicensedStoreAndTheFeedStatus() {
        section("Connection")
        rule.waitForText("Main Street")
        rule.onNodeWithText("store-1").assertExists()
        rule.waitForText("Connected")
    }

    @Test
    fun licenseShowsMaskedKeyAndGraceThenDeactivateReturnsToGate() {
        section("License")
        // Only the last group of the key shows, and the grace text gives the 7 days of a license
        // that was just validated.
        rule.waitForText("••••-••••-••••-5678")
        rule.onNodeWithText("Offline mode — re-verification required within 7 day(s)").assertExists()
        rule.onNodeWithText("Set automatically from your license key.").assertExists()
        rule.onNode(hasText(TestApp.app.settings.deviceId.value) and hasAnyAncestor(isDialog())).assertExists()
        // The store name shows twice in the dialog.
        rule.onAllNodes(hasText("Main Street") and hasAnyAncestor(isDialog())).assertCountEquals(2)
        rule.onNode(hasText("Deactivate") and hasClickAction()).performClick()
        rule.onNodeWithText("Deactivate this device?").assertExists()
        // The confirmation dialog's button also reads "Deactivate", so it is found through an
        // ancestor that holds the question.
        rule.onNode(hasText("Deactivate") and hasAnyAncestor(hasAnyDescendant(hasText("Deactivate this device?")))).performClick()
        rule.waitForText("License key")
        assertNull(TestApp.app.repository.license.savedLicense)
    }

    @Test
    fun licenseWithoutAStoreShowsTheNoStoreMessage() {
        // The license is saved with no store and checked again before the License pane is opened.
        TestApp.saveLicense(storeId = null)
        runBlocking { TestApp.app.repository.checkLicense() }
        section("License")
        rule.waitForText("This license key has no store assigned. Assign a store to the key in the admin console, then reopen the app.")
    }

    @Test
    fun blankDeviceNameOpensSettingsOnDevice() {
        // Settings is closed first, so reopening it builds a new screen that picks its first
        // section from the name that is now blank, which is the Device pane.
        rule.onNodeWithContentDescription("Close").performClick()
        rule.waitForIdle()
        TestApp.app.settings.setDeviceName("")
        rule.onNodeWithText("BRAVOTIX ORDER MANAGEMENT").performClick()
        rule.waitForText("Device Information")
    }

    @Test
    fun aboutShowsTheInstalledVersionAndTheUpdateCard() {
        section("About")
        rule.waitForText("SOFTWARE UPDATE")
        rule.onNodeWithText("Version 1.0.6").assertExists()
    }
}
