/*
 * Holds one order item as a kotlinx serializable record, with property names matching the
 * snake_case serialized field names.
 */
package com.bravotix.oms.data.cloud

import kotlinx.serialization.Serializable

/**
 * Only order_item_id is required when decoding; any other missing field takes its null default.
 */
@Serializable
data class AwsOrderItemDto(
    val order_item_id: String,
    val qty: Int? = null,
    val unit_price: String? = null,
    val is_completed: Boolean? = null,
    val label: String? = null,
    val memo: String? = null,
    val menu_category_id: String? = null,
    val menu_category_label: String? = null,
    val modifiers: List<AwsOrderModifierDto>? = null,
)
