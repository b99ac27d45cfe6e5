/*
 * Builds AwsOrderDto values by hand and checks what toBravotixOrder gives: grouping of items into
 * sections, fallbacks for amounts, statuses and dates that fail to parse, and the fields copied by
 * name. The item helper uses the item id as its label and defaults the price to "1.00".
 */
package com.bravotix.oms

import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.cloud.AwsOrderDto
import com.bravotix.oms.data.cloud.AwsOrderItemDto
import com.bravotix.oms.data.cloud.AwsOrderModifierDto
import com.bravotix.oms.data.cloud.toBravotixOrder
import java.math.BigDecimal
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Cloud order → board order mapping. */
class MappingTest {
    private fun item(id: String, category: String?, label: String? = null, price: String? = "1.00") =
        AwsOrderItemDto(order_item_id = id, qty = 1, unit_price = price, label = id, menu_category_id = category, menu_category_label = label)

    @Test
    fun sectionsFollowFirstSeenCategoryAndUncategorizedShareOne() {
        // Items come in the order a, null, b, a, null, so the sections must follow the category
        // first seen rather than the item order.
        val order = AwsOrderDto(
            order_id = "o1",
            items = listOf(item("a1", "a", "Mains"), item("n1", null, "Misc"), item("b1", "b", "Drinks"), item("a2", "a"), item("n2", null)),
        ).toBravotixOrder()
        // The uncategorized section takes its title from its first item's label, "Misc"; n2 has no
        // label.
        assertEquals(listOf("Mains", "Misc", "Drinks"), order.items.map { it.title })
        assertEquals(listOf(listOf("a1", "a2"), listOf("n1", "n2"), listOf("b1")), order.items.map { s -> s.items.map { it.id } })
    }

    @Test
    fun badAmountsBecomeZeroAndFieldsMapByName() {
        // unit_price "abc" and the modifier price "x1" do not parse, and the modifier quantity 2
        // goes into the label.
        val order = AwsOrderDto(
            order_id = "o1", order_number = "7", memo = "no onions", provider_id = "doordash", provider_asap = false,
            default_prep_time = 12,
            items = listOf(AwsOrderItemDto("i1", qty = 2, unit_price = "abc", is_completed = true,
                modifiers = listOf(AwsOrderModifierDto("Cheese", "x1", 2)))),
        ).toBravotixOrder()
        val line = order.items.single().items.single()
        assertEquals(BigDecimal.ZERO, line.price)
        assertEquals(BigDecimal.ZERO, line.modifierItems.single().price)
        assertEquals("2× Cheese", line.modifierItems.single().displayLabel)
        assertTrue(line.isCompleted)
        assertEquals("no onions", order.orderMemo)
        assertEquals("doordash", order.deliveryProviderId)
        assertEquals(false, order.isAsap)
        assertEquals(12, order.defaultPrepTime)
    }

    @Test
    fun unknownStatusIsReceivedAndBadDatesFallBack() {
        val before = Instant.now()
        // The unknown status becomes RECEIVED, the order date that fails to parse falls back to no
        // earlier than "before", and a bad scheduled_for becomes null.
        val order = AwsOrderDto(order_id = "o1", order_status = "teleported", order_date = "yesterday", scheduled_for = "soon").toBravotixOrder()
        assertEquals(BravotixOrderStatus.RECEIVED, order.orderStatus)
        assertTrue(!order.orderDate.isBefore(before))
        assertNull(order.scheduledFor)
        // 12:00 at offset -05:00 is 17:00 UTC, so the offset is applied rather than dropped.
        val offset = AwsOrderDto(order_id = "o2", order_status = "pending", order_date = "2024-01-01T12:00:00-05:00").toBravotixOrder()
        assertEquals(BravotixOrderStatus.PENDING, offset.orderStatus)
        assertEquals(Instant.parse("2024-01-01T17:00:00Z"), offset.orderDate)
    }
}
