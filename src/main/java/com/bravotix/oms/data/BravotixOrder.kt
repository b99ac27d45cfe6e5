package com.bravotix.oms.data

import com.bravotix.oms.util.IsoInstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * BRAVOTIX business order, serialized with kotlinx.serialization. Every field has a
 * default, so missing JSON keys fall back to it.
 *
 * [orderDate] and [scheduledFor] are ISO-8601 instants handled by [IsoInstantSerializer].
 */
@Serializable
data class BravotixOrder(
    val orderId: String = "",
    val orderNumber: String = "",
    val customerName: String = "",
    val tableNumber: String = "",
    val orderType: BravotixOrderType = BravotixOrderType.QUICK_ORDER,
    val orderStatus: BravotixOrderStatus = BravotixOrderStatus.RECEIVED,
    @Serializable(with = IsoInstantSerializer::class)
    val orderDate: Instant = Instant.now(),
    val items: List<BravotixOrderSection> = emptyList(),
    val deliveryProviderId: String? = null,
    val deliveryProviderName: String? = null,
    val deliveryAddress: String = "",
    val providerOrderNumber: String = "",
    val deliveryType: String = "",
    val providerPaid: Boolean? = null,
    val customerPhone: String = "",
    val customerEmail: String = "",
    val courierName: String = "",
    val courierPhone: String = "",
    val courierStatus: String = "",
    val orderMemo: String = "",
    val isAsap: Boolean = true,
    @Serializable(with = IsoInstantSerializer::class)
    val scheduledFor: Instant? = null,
    val defaultPrepTime: Int? = null,
) {
    /** Aggregator channel this order arrived on, if any. */
    val deliveryChannel: DeliveryChannel? get() = DeliveryChannel.from(deliveryProviderId, deliveryProviderName)

    /** A delivery-channel order that is still pending acceptance or rejection. */
    val awaitingDecision: Boolean get() = deliveryChannel != null && orderStatus == BravotixOrderStatus.PENDING
}
