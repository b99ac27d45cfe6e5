/*
 * Deserializes one order modifier with kotlinx.serialization; each field is nullable and decodes
 * to null when its key is absent.
 */
package com.bravotix.oms.data.cloud

import kotlinx.serialization.Serializable

@Serializable
data class AwsOrderModifierDto(
    val label: String? = null,
    val price_adjustment: String? = null,
    val qty: Int? = null
)
