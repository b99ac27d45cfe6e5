/*
 * Drives AppUpdater, one shared object, through check, download, install and recheck, and asserts
 * the State it ends in. Each test points it at a manifest through the CHECK_URL_PROPERTY system
 * property, usually a CloudStandIn offering the temporary APK under a chosen versionCode; 107 must
 * count as newer than the app and 106 as not. Because state outlives a test, @Before resets it and
 * @After clears the property and closes the server.
 */
package com.bravotix.oms

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.bravotix.oms.stub.CloudStandIn
import com.bravotix.oms.update.AppUpdater
import com.bravotix.oms.update.AppUpdater.State
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App update against the stand-in's manifest and APK. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * 300,000 bytes cycling through 0 to 250 (index 251 is 0 again), so any byte that is
     * overwritten really changes.
     */
    private val apk = File.createTempFile("app", ".apk").apply { writeBytes(ByteArray(300_000) { (it % 251).toByte() }) }
    private var standIn: CloudStandIn? = null

    /**
     * Keeps the server for tearDown and sends AppUpdater's check to its manifest.
     */
    private fun serve(versionCode: Int): CloudStandIn =
        CloudStandIn(apk = apk, versionCode = versionCode, versionName = "1.0.$versionCode").also {
            standIn = it
            System.setProperty(AppUpdater.CHECK_URL_PROPERTY, it.updateManifestUrl)
        }

    @Before fun reset() {
        AppUpdater.init(TestApp.app)
        AppUpdater.state = State.Idle
    }

    @After fun tearDown() { System.clearProperty(AppUpdater.CHECK_URL_PROPERTY); standIn?.close() }

    /**
     * Empty when the updates folder does not exist, since listFiles then gives null.
     */
    private fun updates() = File(TestApp.app.cacheDir, "updates").listFiles().orEmpty().toList()

    @Test
    fun startupCheckFindsTheNewerVersion() {
        serve(107)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The startup check runs off the test thread, so this polls in real time.
        TestApp.eventually { AppUpdater.state is State.Available }
        assertEquals(107, (AppUpdater.state as State.Available).manifest.versionCode)
        scenario.close()
    }

    @Test
    fun checkIsUpToDateWhenNotNewer() {
        serve(106)
        runBlocking { AppUpdater.check() }
        assertTrue(AppUpdater.state is State.UpToDate)
    }

    @Test
    fun downloadVerifiesAndInstallHandsTheFileToTheInstaller() {
        serve(107)
        // download works from the manifest kept by the check just before it.
        runBlocking { AppUpdater.check(); AppUpdater.download() }
        val ready = AppUpdater.state as State.ReadyToInstall
        assertArrayEquals(apk.readBytes(), ready.file.readBytes())
        // The verified APK is the only file in the updates folder.
        assertEquals(listOf(ready.file), updates())
        val pm = shadowOf(TestApp.app.packageManager)
        // Without permission to install unknown apps, install refuses and returns false.
        pm.setCanRequestPackageInstalls(false)
        assertFalse(AppUpdater.install(TestApp.app))
        pm.setCanRequestPackageInstalls(true)
        assertTrue(AppUpdater.install(TestApp.app))
        val intent = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.bravotix.oms.fileprovider/updates/${ready.file.name}", intent.data.toString())
        // The read grant lets the installer open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun wrongChecksumIsRefusedAndRetryDownloadsAgain() {
        serve(107)
        runBlocking { AppUpdater.check() }
        val good = apk.readBytes()
        // Byte 0 is 0 in the pattern, so setting it to 42 breaks the sha256 that CloudStandIn
        // computed at construction, which the manifest from the check still carries.
        apk.writeBytes(good.copyOf().also { it[0] = 42 })
        runBlocking { AppUpdater.download() }
        assertEquals("Update verification failed — rejected, not installed.", (AppUpdater.state as State.Error).message)
        // A rejected download leaves no file behind.
        assertTrue(updates().isEmpty())
        apk.writeBytes(good)
        runBlocking { AppUpdater.recheck() }
        assertTrue(AppUpdater.state is State.ReadyToInstall)
    }

    @Test
    fun missingChecksumIsRefusedAndAFailedCheckRetriesTheCheck() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"versionCode":999,"apkUrl":"${server.url("/a.apk")}"}"""))
            // Only two responses are queued, the manifest without sha256 and this 500. The
            // assertions rely on download refusing before it fetches /a.apk, so the 500 answers
            // the second check.
            server.enqueue(MockResponse().setResponseCode(500))
            System.setProperty(AppUpdater.CHECK_URL_PROPERTY, server.url("/m.json").toString())
            runBlocking { AppUpdater.check(); AppUpdater.download() }
            assertEquals("Update verification failed — manifest has no checksum, not installed.", (AppUpdater.state as State.Error).message)
            assertTrue(updates().isEmpty())
            runBlocking { AppUpdater.check() }
            val failed = AppUpdater.state as State.Error
            // A failed check keeps no manifest in the error, and recheck then repeats the check:
            // against the server below it ends in Available, not ReadyToInstall.
            assertEquals(null, failed.manifest)
        }
        serve(107)
        runBlocking { AppUpdater.recheck() }
        assertTrue(AppUpdater.state is State.Available)
    }
}
