package com.bravotix.oms.data

import kotlinx.serialization.Serializable

/**
 * Represents a titled section of items in an order
 */
@Serializable
data class BravotixOrderSection(
    val id: String = "",
    val title: String = "",
    val items: List<BravotixOrderItem> = emptyList()
)
