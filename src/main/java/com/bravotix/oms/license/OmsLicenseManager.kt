/*
 * Activates and rechecks a device license against a server, keeps the result as one JSON string in
 * shared preferences, and publishes it through a state flow. activate sends the normalized key
 * with device details, stores the returned info and sets Valid, or throws a LicenseException
 * chosen from the HTTP status and the body's error code. checkLicense reads the stored info, asks
 * the server to validate it, and then refreshes the stored info, locks with a reason, or falls
 * back to an offline grace period when the server gives no usable answer. isServiceEnabled reads
 * the current state, so it reflects whichever of these calls last set it.
 */
package com.bravotix.oms.license

import android.content.Context
import android.os.Build
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class OmsLicenseManager(
    context: Context,
    private val deviceIdProvider: () -> String,
    private val deviceNameProvider: () -> String,
    private val baseUrlProvider: () -> String,
) {
    /**
     * Holds a single entry under KEY_INFO: the serialized LicenseInfo written by activate and
     * checkLicense and read back by savedLicense.
     */
    internal val prefs = context.applicationContext.getSharedPreferences(
        "bravotix_oms_license", Context.MODE_PRIVATE
    )
    private val json = Json { ignoreUnknownKeys = true }
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Stays Checking until activate or checkLicense assigns it; state is the read-only view handed
     * to collectors.
     */
    internal val _state = MutableStateFlow<LicenseState>(LicenseState.Checking)
    val state: StateFlow<LicenseState> = _state.asStateFlow()

    @Throws(LicenseException::class)
    suspend fun activate(key: String): LicenseInfo {
        // A key such as " ab-12 " becomes "AB-12", and this normalized form is what gets stored
        // and later sent to validate.
        val keyCode = key.trim().uppercase()
        val (code, body) = post("/device/activate", deviceBody(keyCode))
        when (code) {
            200 -> {
                val r = json.decodeFromString<ActivateResponse>(body)
                val info = LicenseInfo(
                    keyCode = keyCode,
                    tenantId = r.tenantId,
                    tenantName = r.tenantName,
                    dataSchema = r.dataSchema,
                    deviceType = r.deviceType,
                    expiresAtMillis = parseIsoMillis(r.expiresAt),
                    lastValidatedAtMillis = System.currentTimeMillis(),
                    features = r.features,
                    terminalCode = r.terminalCode,
                    storeId = r.storeId,
                    storeName = r.storeName,
                )
                // The info is stored before the state changes, so a collector reacting to Valid
                // can already read it through savedLicense.
                prefs.edit().putString(KEY_INFO, json.encodeToString(info)).apply()
                _state.value = LicenseState.Valid(info)
                return info
            }
            404 -> throw LicenseException(LicenseError.INVALID_KEY)
            // Only a body whose code is TYPE_MISMATCH maps to TYPE_MISMATCH; any other code, or a
            // body that cannot be parsed, maps to DEVICE_MISMATCH.
            409 -> throw LicenseException(
                if (errCode(body) == "TYPE_MISMATCH") LicenseError.TYPE_MISMATCH
                else LicenseError.DEVICE_MISMATCH
            )
            // Only the code EXPIRED maps to EXPIRED; every other 403 body, including one that
            // cannot be parsed, maps to REVOKED.
            403 -> throw LicenseException(
                if (errCode(body) == "EXPIRED") LicenseError.EXPIRED else LicenseError.REVOKED
            )
            else -> throw LicenseException(LicenseError.SERVER, "Activation failed (HTTP $code)")
        }
    }

    suspend fun checkLicense() {
        val saved = savedLicense
        if (saved == null) {
            _state.value = LicenseState.NotActivated
            return
        }
        // A null expiry counts as never expiring. This flag is used only in the offline branch.
        val localExpired = saved.expiresAtMillis != null &&
            saved.expiresAtMillis < System.currentTimeMillis()

        val validateResult = try {
            val (code, body) = post("/device/validate", deviceBody(saved.keyCode))
            // A non-200 status is handled like an unreachable server, so a 500 leads to grace or
            // an expiry lock rather than a server-chosen lock.
            if (code == 200) {
                runCatching { json.decodeFromString<ValidateResponse>(body) }.getOrNull()
            } else {
                null
            }
        } catch (e: Exception) {
            null // network/parse failure -> offline branch
        }

        if (validateResult == null) {
            // Server unreachable or response unusable: offline grace fallback
            _state.value = if (localExpired) {
                LicenseState.Locked("This license has expired")
            } else {
                offlineFallback(saved)
            }
            return
        }

        if (validateResult.valid) {
            // Fields combined with ?: keep the stored value when the server omits them, but
            // storeId and storeName are always replaced, even with null.
            val updated = saved.copy(
                lastValidatedAtMillis = System.currentTimeMillis(),
                expiresAtMillis = parseIsoMillis(validateResult.expiresAt) ?: saved.expiresAtMillis,
                features = validateResult.features ?: saved.features,
                terminalCode = validateResult.terminalCode ?: saved.terminalCode,
                storeId = validateResult.storeId,
                storeName = validateResult.storeName,
                deviceType = validateResult.deviceType ?: saved.deviceType,
            )
            prefs.edit().putString(KEY_INFO, json.encodeToString(updated)).apply()
            _state.value = LicenseState.Valid(updated)
            return
        }

        // The server answered but marked the license invalid; an unknown or empty code gets the
        // generic message.
        _state.value = when (validateResult.code) {
            "REVOKED" -> LicenseState.Locked("This license has been revoked. Please contact your administrator")
            "TYPE_MISMATCH" -> LicenseState.Locked("This key is not an OMS license key")
            "DEVICE_MISMATCH" -> LicenseState.Locked("Device registration mismatch")
            "EXPIRED" -> LicenseState.Locked("This license has expired")
            else -> LicenseState.Locked("Unable to verify license")
        }
    }

    /**
     * Decodes the stored value on every access; a missing or corrupt entry yields null, which
     * checkLicense treats as NotActivated.
     */
    val savedLicense: LicenseInfo? get() =
        prefs.getString(KEY_INFO, null)?.let {
            runCatching { json.decodeFromString<LicenseInfo>(it) }.getOrNull()
        }

    val isServiceEnabled: Boolean get() {
        val s = _state.value
        // Only Valid and GracePeriod carry info, so every other state gives false, as does a
        // features map without deliveryIntegration.
        val info = (s as? LicenseState.Valid)?.info ?: (s as? LicenseState.GracePeriod)?.info
        return info?.features?.get("deliveryIntegration") ?: false
    }

    /**
     * deviceType is always sent as OMS, and a null Build.MODEL is sent as Android.
     */
    fun deviceBody(key: String) = mapOf(
        "keyCode" to key,
        "deviceId" to deviceIdProvider(),
        "deviceType" to "OMS",
        "deviceName" to deviceNameProvider(),
        "deviceModel" to (Build.MODEL ?: "Android"),
        "osVersion" to "Android ${Build.VERSION.RELEASE}",
    )

    private suspend fun post(path: String, body: Map<String, String>): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            // Trimming prevents a double slash when the base already ends with one.
            val url = baseUrlProvider().trimEnd('/') + path
            val bodyJson = buildJsonObject { body.forEach { (k, v) -> put(k, v) } }.toString()
            val request = Request.Builder()
                .url(url)
                .post(bodyJson.toRequestBody(JSON_MEDIA))
                .build()
            // The response is closed after reading. Network errors propagate from here: activate
            // lets them escape, while checkLicense catches them.
            client.newCall(request).execute().use { resp ->
                resp.code to (resp.body?.string() ?: "")
            }
        }

    /**
     * Returns null for a body that is not valid JSON; a JSON body without code yields an empty
     * string.
     */
    private fun errCode(body: String): String? =
        runCatching { json.decodeFromString<ErrCode>(body).code }.getOrNull()

    @Serializable private data class ActivateResponse(
        val tenantId: String,
        val tenantName: String? = null,
        val dataSchema: String,
        val deviceType: String? = null,
        val expiresAt: String? = null,
        val features: Map<String, Boolean>? = null,
        val terminalCode: String? = null,
        val lanSecret: String? = null,
        val storeId: String? = null,
        val storeName: String? = null,
    )
    @Serializable private data class ValidateResponse(
        val valid: Boolean,
        val code: String = "",
        val deviceType: String? = null,
        val expiresAt: String? = null,
        val features: Map<String, Boolean>? = null,
        val terminalCode: String? = null,
        val lanSecret: String? = null,
        val storeId: String? = null,
        val storeName: String? = null,
    )
    @Serializable private data class ErrCode(val code: String = "")

    companion object {
        private const val KEY_INFO = "license-info"
        private val JSON_MEDIA = "application/json".toMediaType()

        // Tries a string with an offset first, then Instant parsing; blank, null or unparseable
        // input gives null.
        fun parseIsoMillis(s: String?): Long? {
            if (s.isNullOrBlank()) return null
            return runCatching {
                java.time.OffsetDateTime.parse(
                    s, java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME
                ).toInstant().toEpochMilli()
            }.recoverCatching {
                java.time.Instant.parse(s).toEpochMilli()
            }.getOrNull()
        }

        const val GRACE_DAYS = 7
        // Whole days since the last successful validation are floored. For example, 2.5 days gives
        // 2, which means GracePeriod with 5 days left; 7 or more days gives Locked.
        fun offlineFallback(info: LicenseInfo): LicenseState {
            val days = ((System.currentTimeMillis() - info.lastValidatedAtMillis) /
                (24L * 3600L * 1000L)).toInt()
            return if (days < GRACE_DAYS) {
                LicenseState.GracePeriod(info, GRACE_DAYS - days)
            } else {
                LicenseState.Locked(
                    "Server verification has failed for an extended period. Please check your network"
                )
            }
        }
    }
}
