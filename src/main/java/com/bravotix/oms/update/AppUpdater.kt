package com.bravotix.oms.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import com.bravotix.oms.MainActivityBlockJob
import com.bravotix.oms.MainActivityLambda3
import com.bravotix.oms.MainActivityUpdateJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * In-app self update.
 *
 * Reads a manifest JSON, compares versionCode against the installed app, downloads the
 * APK into cache/updates, and launches the system package installer.
 */
object AppUpdater {

    /** Manifest describing the latest published build. */
    const val CHECK_URL = "https://updates.vendor.example/apps/oms/latest.json"

    /** System property that points the check at another manifest URL; CHECK_URL when unset. */
    const val CHECK_URL_PROPERTY = "oms.update.checkUrl"

    sealed class State {
        object Idle : State()
        object Checking : State()
        data class UpToDate(val checkedAtMs: Long) : State()
        data class Available(val manifest: Manifest) : State()
        data class Downloading(val manifest: Manifest, val progress: Float) : State()
        data class ReadyToInstall(val manifest: Manifest, val file: File) : State()
        data class Error(val message: String, val manifest: Manifest?) : State()
    }

    data class Manifest(
        val versionCode: Int,
        val versionName: String,
        val apkUrl: String,
        val sha256: String,
        val sizeBytes: Long,
        val minVersionCode: Int,
        val notes: String,
    ) {
        companion object {
            fun parse(json: String): Manifest {
                val obj = JSONObject(json)
                return Manifest(
                    versionCode = obj.getInt("versionCode"),
                    versionName = obj.optString("versionName", ""),
                    apkUrl = obj.getString("apkUrl"),
                    sha256 = obj.optString("sha256", "").lowercase(),
                    sizeBytes = obj.optLong("sizeBytes", -1L),
                    minVersionCode = obj.optInt("minVersionCode", 0),
                    notes = obj.optString("notes", ""),
                )
            }
        }
    }

    /** App context; must be set before any check runs. */
    lateinit var appContext: Context

    /** Observable update state. */
    var state by mutableStateOf<State>(State.Idle)
        internal set

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The start-up check (MainActivityUpdateJob classId 0). */
    suspend fun checkForUpdate() {
        MainActivityUpdateJob(0).invoke(null)
    }

    /** Recovers from an Error: downloads again when it kept the manifest, else checks again. */
    suspend fun recheck() {
        val error = state as? State.Error ?: return
        coroutineScope { MainActivityBlockJob(error, 7).invoke(this) }
    }

    /** Downloads the APK that [manifest] names. */
    suspend fun download(manifest: Manifest) {
        state = State.Available(manifest)
        download()
    }

    /** Opens the system screen where the user allows this app to install unknown apps. */
    fun openInstallPermissionSettings(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }.onFailure { Log.e("AppUpdater", "open install settings failed", it) }
    }

    val installedVersionName: String
        get() = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: "-"
        } catch (_: Throwable) { "-" }

    /** Fetches the manifest and compares it with the installed version. */
    suspend fun check() {
        // Show a spinner only when nothing is staged; a staged update stays visible while refreshing.
        val previous = state as? State.ReadyToInstall
        // Checking replaces only non-staged states; a ReadyToInstall stays shown during the
        // refresh.
        if (previous == null) state = State.Checking
        withContext(Dispatchers.IO) {
            runCatching { Manifest.parse(httpGetText()) }
        }.onSuccess { manifest ->
            state = if (previous != null && previous.manifest.versionCode == manifest.versionCode) {
                // Keep a downloaded APK until it is installed.
                previous
            } else {
                val installedVC = try {
                    val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        // longVersionCode is truncated to Int, dropping the versionCodeMajor high
                        // bits; on failure 0 makes any manifest look newer.
                        info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
                } catch (_: Throwable) { 0 }
                // Only a strictly higher versionCode is offered; equal or lower counts as up to
                // date.
                if (manifest.versionCode > installedVC) State.Available(manifest)
                else State.UpToDate(System.currentTimeMillis())
            }
        }.onFailure {
            // On failure a staged download is restored; otherwise the Error has no manifest, so
            // download() cannot run from it.
            Log.e("AppUpdater", "update check failed: $CHECK_URL", it)
            // A staged download still matters more than a later network failure.
            state = previous ?: State.Error(
                "Could not check for updates. ${it.message.orEmpty()}".trim(),
                null,
            )
        }
    }

    /** Downloads the APK of the current manifest into cache/updates. */
    suspend fun download() {
        // Error, Downloading and ReadyToInstall keep their manifest so download() can be retried;
        // Idle, Checking, UpToDate and an Error from a failed check carry none and return without
        // change.
        val manifest = when (val s = state) {
            is State.Available -> s.manifest
            is State.ReadyToInstall -> s.manifest
            is State.Downloading -> s.manifest
            is State.Error -> s.manifest
            else -> null
        } ?: return
        // Set before the IO switch so the UI leaves Available at once; progress callbacks then
        // replace it from the IO thread.
        state = State.Downloading(manifest, 0f)
        // The file name comes from versionName, falling back to versionCode, so a re-download of
        // the same version overwrites the earlier file.
        val target = File(File(appContext.cacheDir, "updates")
            .apply { mkdirs() }, "bravotix-oms-${manifest.versionName.ifBlank { "${manifest.versionCode}" }}.apk")
        withContext(Dispatchers.IO) {
            runCatching { downloadApk(manifest, target) }
        }.onSuccess { file ->
            state = State.ReadyToInstall(manifest, file)
        }.onFailure {
            Log.e("AppUpdater", "update download failed: ${manifest.apkUrl}", it)
            state = State.Error(it.message ?: "Download failed.", manifest)
        }
    }

    /** Launches the system installer for the downloaded APK; returns false when it cannot. */
    fun install(context: Context): Boolean {
        val ready = state as? State.ReadyToInstall ?: return false
        // From Android O the user must allow installs from this app; without it the method returns
        // false and leaves the state alone.
        val canInstall = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            appContext.packageManager.canRequestPackageInstalls() else true
        if (!canInstall) return false
        // The authority must match a FileProvider declared in the manifest with a path covering
        // cache/updates, or this throws.
        val uri = FileProvider.getUriForFile(appContext, "${appContext.packageName}.fileprovider", ready.file)
        // NEW_TASK lets a non-activity context start the installer; the read grant gives it access
        // to the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return runCatching {
            context.startActivity(intent)
            true
        }.onFailure {
            Log.e("AppUpdater", "launch installer failed", it)
            // Launch failure moves to Error while keeping the manifest, so download() can fetch
            // again; the staged file is no longer referenced.
            state = State.Error(
                "Could not open the installer. ${it.message.orEmpty()}".trim(),
                ready.manifest,
            )
        }.getOrDefault(false)
    }

    // Fetches the update manifest as UTF-8 text.
    private fun httpGetText(): String {
        val conn = open(System.getProperty(CHECK_URL_PROPERTY) ?: CHECK_URL)
        return try {
            val code = conn.responseCode
            // Non-2xx responses become failures so an error page is never parsed as a manifest.
            if (code !in 200..299) error("HTTP $code")
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally { conn.disconnect() }
    }

    private fun downloadApk(manifest: Manifest, target: File): File {
        // A blank checksum is refused before any bytes are fetched, so an unverifiable APK never
        // reaches ReadyToInstall.
        if (manifest.sha256.isBlank()) {
            error("Update verification failed — manifest has no checksum, not installed.")
        }
        @Suppress("UNCHECKED_CAST")
        httpDownload(manifest.apkUrl, target, MainActivityLambda3(5, manifest) as (Long, Long) -> Unit)
        // The whole file is hashed after the stream closes; on mismatch the file is deleted so a
        // later install cannot pick up rejected bytes.
        val actual = sha256Of(target)
        if (!actual.equals(manifest.sha256, ignoreCase = true)) {
            target.delete(); error("Update verification failed — rejected, not installed.")
        }
        return target
    }

    /** Streams [url] into [file], reporting (bytesDone, contentLength) as it goes. */
    private fun httpDownload(url: String, file: File, onProgress: (Long, Long) -> Unit) {
        val conn = open(url)
        try {
            val code = conn.responseCode
            if (code !in 200..299) error("HTTP $code")
            // -1 when the server sends no length; the caller then falls back to the manifest size.
            val total = conn.contentLengthLong
            conn.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buf = ByteArray(64 * 1024)
                    // lastEmit tracks the byte count at the last report, so progress fires about
                    // every 256 KiB regardless of read size.
                    var done = 0L; var lastEmit = 0L
                    while (true) {
                        val read = input.read(buf); if (read < 0) break
                        output.write(buf, 0, read); done += read
                        // Throttle progress updates to keep the UI from flooding on a fast link.
                        if (done - lastEmit >= 256 * 1024) {
                            onProgress(done, total)
                            lastEmit = done
                        }
                    }
                    // Final report after the loop so the last partial chunk is reflected.
                    onProgress(done, total)
                }
            }
        } finally { conn.disconnect() }
    }

    private fun open(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15_000
        conn.readTimeout = 60_000
        // Redirects are followed only within the same protocol by HttpURLConnection; an http↔https
        // hop fails the status check.
        conn.instanceFollowRedirects = true
        conn.setRequestProperty("Cache-Control", "no-cache")
        // Falls back to "-" when package info is unavailable.
        conn.setRequestProperty("User-Agent", "bravotix-oms/${installedVersionName}")
        return conn
    }

    private fun sha256Of(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) { val n = input.read(buf); if (n < 0) break; digest.update(buf, 0, n) }
        }
        // Lowercase hex, matching parse() lowercasing sha256; the comparison above ignores case
        // anyway.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
