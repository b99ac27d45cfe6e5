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

import kotlinx.serialization.json.JsonPrimitive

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
            order_item_id = raw.order_item_id,
            label = raw.label.orEmpty(),
            qty = raw.qty ?: 0,
            unit_price = decimalOf(raw.unit_price),
            memo = raw.memo.orEmpty(),
            modifiers = (raw.modifiers ?: emptyList()).map { m ->
                BravotixModifierItem(
                    label = m.label.orEmpty(),
                    price_adjustment = decimalOf(m.price_adjustment),
                    qty = m.qty ?: 1,
                )
            },
            is_completed = raw.is_completed ?: false,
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
                label = raw.menu_category_label ?: "",
                items = listOf(item),
            )
        }
    }
    // A missing or bad order_date is replaced by the current time, and provider_asap defaults to
    // true when absent.
    return BravotixOrder(
        order_id = order_id,
        order_number = order_number.orEmpty(),
        customer_name = customer_name.orEmpty(),
        table_number = table_number.orEmpty(),
        order_type = orderTypeOf(order_type),
        order_status = orderStatusOf(order_status),
        order_date = parseIso(order_date) ?: Instant.now(),
        sections = sections,
        provider_id = provider_id,
        provider_name = provider_name,
        delivery_address = delivery_address.orEmpty(),
        provider_order_number = provider_order_number.orEmpty(),
        delivery_type = delivery_type.orEmpty(),
        provider_paid = provider_paid,
        customer_phone = customer_phone.orEmpty(),
        customer_email = customer_email.orEmpty(),
        courier_name = courier_name.orEmpty(),
        courier_phone = courier_phone.orEmpty(),
        courier_status = courier_status.orEmpty(),
        memo = memo.orEmpty(),
        provider_asap = provider_asap ?: true,
        scheduled_for = parseIso(scheduled_for),
        default_prep_time = default_prep_time,
    )
}
