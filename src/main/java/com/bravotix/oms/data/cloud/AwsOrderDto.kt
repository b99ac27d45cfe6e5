package com.bravotix.oms.data.cloud

import com.bravotix.oms.data.BravotixModifierItem
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderItem
import com.bravotix.oms.data.BravotixOrderSection
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.BravotixOrderType
import com.bravotix.oms.data.bravotixJson
import java.math.BigDecimal
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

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

/**
 * Null or non-numeric amounts become zero instead of failing the whole order.
 */
private fun decimalOf(s: String?): BigDecimal {
    if (s == null) return BigDecimal.ZERO
    return s.toBigDecimalOrNull() ?: BigDecimal.ZERO
}

/**
 * Unknown or null status strings decode to RECEIVED, so a new cloud-side status never breaks
 * parsing.
 */
private fun orderStatusOf(s: String?): BravotixOrderStatus {
    if (s == null) return BravotixOrderStatus.RECEIVED
    return runCatching {
        bravotixJson.decodeFromJsonElement(BravotixOrderStatus.serializer(), JsonPrimitive(s))
    }.getOrDefault(BravotixOrderStatus.RECEIVED)
}

/**
 * Unknown or null type strings fall back to QUICK_ORDER for the same reason.
 */
private fun orderTypeOf(s: String?): BravotixOrderType {
    if (s == null) return BravotixOrderType.QUICK_ORDER
    return runCatching {
        bravotixJson.decodeFromJsonElement(BravotixOrderType.serializer(), JsonPrimitive(s))
    }.getOrDefault(BravotixOrderType.QUICK_ORDER)
}

/**
 * Returns null for null, blank or unparseable input rather than throwing; callers pick their own
 * fallback.
 */
fun parseIso(s: String?): Instant? {
    if (s.isNullOrBlank()) return null
    return runCatching {
        // Accept ISO offset date-times (eg "2024-01-01T12:00:00-05:00"); anything else
        // falls back to `Instant.parse`.
        OffsetDateTime.parse(s, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
    }.getOrNull() ?: runCatching { Instant.parse(s) }.getOrNull()
}

/**
 * Convert one cloud order DTO into the canonical [BravotixOrder]. Sections are derived from
 * each item's `menu_category_id` + `menu_category_label`; rows with a missing category id
 * fall into a single uncategorized section. Section ordering follows the arrival order of
 * each category's first item.
 */
fun AwsOrderDto.toBravotixOrder(): BravotixOrder {
    val sections = mutableListOf<BravotixOrderSection>()
    (items ?: emptyList()).forEach { raw ->
        val item = BravotixOrderItem(
            id = raw.order_item_id,
            label = raw.label.orEmpty(),
            qty = raw.qty ?: 0,
            price = decimalOf(raw.unit_price),
            memo = raw.memo.orEmpty(),
            modifierItems = (raw.modifiers ?: emptyList()).map { m ->
                BravotixModifierItem(
                    label = m.label.orEmpty(),
                    price = decimalOf(m.price_adjustment),
                    qty = m.qty ?: 1,
                )
            },
            isCompleted = raw.is_completed ?: false,
        )
        // A missing category id becomes "", so every uncategorized item shares one section whose
        // label comes from the first such item.
        val categoryId = raw.menu_category_id.orEmpty()
        // Find the section with the same category id; if there is none, start a new one.
        val existingIdx = sections.indexOfFirst { it.id == categoryId }
        // Sections stay in first-seen order; a later item for an existing category is appended to
        // that section instead of creating a new one, so two items in category "a" with one in "b"
        // between them yield sections [a(2), b(1)].
        if (existingIdx >= 0) {
            val had = sections[existingIdx]
            // Sections are immutable, so the list slot is replaced with a copy holding the
            // extended item list.
            sections[existingIdx] = had.copy(items = had.items + item)
        } else {
            sections += BravotixOrderSection(
                id = categoryId,
                title = raw.menu_category_label ?: "",
                items = listOf(item),
            )
        }
    }
    // A missing or bad order_date is replaced by the current time, and provider_asap defaults to
    // true when absent.
    return BravotixOrder(
        orderId = order_id,
        orderNumber = order_number.orEmpty(),
        customerName = customer_name.orEmpty(),
        tableNumber = table_number.orEmpty(),
        orderType = orderTypeOf(order_type),
        orderStatus = orderStatusOf(order_status),
        orderDate = parseIso(order_date) ?: Instant.now(),
        items = sections,
        deliveryProviderId = provider_id,
        deliveryProviderName = provider_name,
        deliveryAddress = delivery_address.orEmpty(),
        providerOrderNumber = provider_order_number.orEmpty(),
        deliveryType = delivery_type.orEmpty(),
        providerPaid = provider_paid,
        customerPhone = customer_phone.orEmpty(),
        customerEmail = customer_email.orEmpty(),
        courierName = courier_name.orEmpty(),
        courierPhone = courier_phone.orEmpty(),
        courierStatus = courier_status.orEmpty(),
        orderMemo = memo.orEmpty(),
        isAsap = provider_asap ?: true,
        scheduledFor = parseIso(scheduled_for),
        defaultPrepTime = default_prep_time,
    )
}
