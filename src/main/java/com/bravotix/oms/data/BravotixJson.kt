package com.bravotix.oms.data

import kotlinx.serialization.json.Json

/**
 * JSON configuration for the BRAVOTIX protocol
 */
val bravotixJson = Json {
    // Fields that no class declares are skipped instead of failing decoding.
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    explicitNulls = false
    prettyPrint = false
}
