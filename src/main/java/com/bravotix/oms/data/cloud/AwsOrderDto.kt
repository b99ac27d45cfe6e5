package com.bravotix.oms.data.cloud

import kotlinx.serialization.Serializable

/**
 * Cloud order record; property names are used as the serialized keys (snake_case).
 */
@Serializable
data class AwsOrderDto(
    val order_id: String,
    val store_id: String? = null,
    val order_type: String? = null,
    val order_status: String? = null,
    val order_date: String? = null,
    val table_number: String? = null,
    val customer_name: String? = null,
    val order_number: String? = null,
    val memo: String? = null,
    val channel: String? = null,
    val provider_id: String? = null,
    val provider_name: String? = null,
    val delivery_address: String? = null,
    val provider_order_number: String? = null,
    val delivery_type: String? = null,
    val provider_paid: Boolean? = null,
    val customer_phone: String? = null,
    val customer_email: String? = null,
    val courier_name: String? = null,
    val courier_phone: String? = null,
    val courier_status: String? = null,
    val provider_asap: Boolean? = null,
    val scheduled_for: String? = null,
    val default_prep_time: Int? = null,
    val items: List<AwsOrderItemDto>? = null
)
