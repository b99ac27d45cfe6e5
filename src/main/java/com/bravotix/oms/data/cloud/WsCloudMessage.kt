package com.bravotix.oms.data.cloud

import kotlinx.serialization.Serializable

/** Message received from the cloud over the WebSocket; only [cmd] is required. */
@Serializable
data class WsCloudMessage(
    val cmd: String,
    val order: AwsOrderDto? = null,
    val order_id: String? = null,
    val order_status: String? = null,
    val order_item_id: String? = null,
    val is_completed: Boolean? = null,
)
