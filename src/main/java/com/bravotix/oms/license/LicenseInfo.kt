package com.bravotix.oms.license

import kotlinx.serialization.Serializable

/**
 * The active tenant's license scope.
 */
@Serializable
data class LicenseInfo(
    val keyCode: String,
    val tenantId: String,
    val tenantName: String? = null,
    val dataSchema: String,
    val deviceType: String? = null,
    val expiresAtMillis: Long? = null,          // epoch millis
    /// When this license was last validated, in epoch millis.
    val lastValidatedAtMillis: Long = 0L,
    /// Feature settings carried by the license, each on or off by name.
    val features: Map<String, Boolean>? = null,
    /// Code of the terminal this license is issued to.
    val terminalCode: String? = null,
    /// Store the terminal serves.
    val storeId: String? = null,
    val storeName: String? = null,
)
