package com.bravotix.oms.data

import com.bravotix.oms.util.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * ocpos가 페이로드에 포함하는 modifier.items[] 항목.
 */
@Serializable
data class BravotixModifierItem(
    val label: String,
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal = BigDecimal.ZERO,
    val qty: Int    = 1
) {
    /** 화면 표시용 라벨: qty > 1 이면 "2× HOT" 형태 */
    val displayLabel: String get() =
        if (qty > 1) "$qty× $label" else label
}
