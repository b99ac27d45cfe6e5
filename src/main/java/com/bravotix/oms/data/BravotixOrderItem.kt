/*
 * Models one order line as a kotlinx-serializable record whose price goes through
 * BigDecimalSerializer, carrying any modifier items, a memo and a completion flag.
 */
package com.bravotix.oms.data

import com.bravotix.oms.util.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Because price, memo, modifierItems and isCompleted have defaults, decoding accepts payloads that
 * omit them, while id, label and qty must be present.
 */
@Serializable
data class BravotixOrderItem(
    val id: String,
    val label: String,
    val qty: Int,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal = BigDecimal.ZERO,
    val memo: String          = "",
    /** bravotix modifier.items — 메뉴 하나에 여러 장 동시에 적용 가능 */
    val modifierItems: List<BravotixModifierItem> = emptyList(),
    val isCompleted: Boolean  = false
)
