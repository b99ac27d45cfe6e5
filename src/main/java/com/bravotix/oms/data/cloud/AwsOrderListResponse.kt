/*
 * Deserializes an order list payload with kotlinx.serialization; missing keys decode to an empty
 * order list and null server time.
 */
package com.bravotix.oms.data.cloud

import kotlinx.serialization.Serializable

@Serializable
data class AwsOrderListResponse(
    val orders: List<AwsOrderDto> = emptyList(),
    val server_time: String? = null
)
