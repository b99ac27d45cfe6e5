package com.bravotix.oms.data

import com.bravotix.oms.util.IsoInstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * CFD-specific order model.
 *
 * Carries only the order number, table, order type, amount totals,
 * order date and the item list.
 */
@Serializable
data class BravotixCfdOrder(
    val orderNumber: String,
    val tableNumber: String = "",
    val orderType: BravotixOrderType = BravotixOrderType.QUICK_ORDER,
    val subTotal: String,
    val discountTotal: String,
    val taxTotal: String,
    val amountTotal: String,
    @Serializable(with = IsoInstantSerializer::class)
    val orderDate: Instant = Instant.now(),
    val items: List<BravotixOrderItem> = emptyList()
)
