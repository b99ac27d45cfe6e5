/*
 * Draws DeliveryDetailBlock for the stored order. Both classId branches make the same call, so the
 * output does not depend on classId.
 */
package com.bravotix.oms.ui.components

import androidx.compose.runtime.Composable
import com.bravotix.oms.data.BravotixOrder

internal class OrderCardLambda10(private val order: BravotixOrder, private val classId: Int) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                DeliveryDetailBlock(order)
            }
            else -> {
                DeliveryDetailBlock(order)
            }
        }
    }
}
