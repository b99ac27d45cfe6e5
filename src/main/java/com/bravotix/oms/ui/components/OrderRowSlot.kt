/*
 * Returns a composable lambda that draws one order as a full-width row of two panes split by a
 * thin vertical divider. OrderInfoPane receives the order, amount, onOrderAction and sendOrder
 * unchanged, while OrderItemsPane receives only the order. Nothing is remembered or held here, so
 * each run of the lambda rebuilds the row from its captured arguments.
 */
package com.bravotix.oms.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.ui.theme.SurfaceCardAlt

internal fun OrderRowSlot(
    order: BravotixOrder,
    amount: Long,
    onOrderAction: (BravotixOrder) -> Unit,
    sendOrder: suspend (
        BravotixOrder,
        Boolean,
        Int,
    ) -> String?,
): @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // IntrinsicSize.Min lets the divider stretch to the
            // taller of the two panes via fillMaxHeight.
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The 0.45 and 0.55 weights share the width left after the 1 dp divider, so on a 1001 dp
        // row the panes get 450 dp and 550 dp.
        OrderInfoPane(
            order,
            amount,
            onOrderAction,
            sendOrder,
            modifier = Modifier
                .weight(weight = 0.45f)
                .padding(all = 20.dp),
        )
        // The divider has no height of its own; fillMaxHeight takes the Row's intrinsic-minimum
        // height.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(width = 1.dp)
                .background(
                    color = MaterialTheme.colorScheme.outlineVariant
                        .copy(alpha = 0.3f),
                    shape = RectangleShape,
                ),
        )
        // Background comes before padding, so the tint also covers the 20 dp inset.
        OrderItemsPane(
            order = order,
            modifier = Modifier
                .weight(weight = 0.55f)
                .background(
                    color = SurfaceCardAlt.copy(alpha = 0.7f),
                    shape = RectangleShape,
                )
                .padding(all = 20.dp),
        )
    }
}
