/*
 * Renders one order line item as a row: a circular completion marker, then a column with a
 * quantity badge beside the label, optional modifier lines and an optional memo chip. The caller's
 * color tints the muted parts, and item.isCompleted switches the marker, badge and label between
 * pending and completed styling. It holds no state and redraws from item and color alone.
 */
package com.bravotix.oms.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravotix.oms.data.BravotixOrderItem

@Composable
fun OrderCardItemContent(
    item: BravotixOrderItem,
    color: Color,
) {
    // Top alignment keeps the 22dp marker level with the first text row when modifiers or a memo
    // make the column taller.
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {

        // check box
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .border(
                    width = 2.dp,
                    color = if (item.isCompleted) MaterialTheme.colorScheme.secondary else color.copy(alpha = 0.4f),
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A pending item shows an empty ring in the caller's color at 40% alpha; a completed
            // one switches the ring to the secondary colour and adds a 12dp check.
            if (item.isCompleted) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }
        }

        // text
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The column's weight(1f) gives it the width left after the marker and its 10dp gap.
            // When completed, the badge turns from primary to the caller's color, and the label
            // takes that color with a strike-through.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // 수량
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .background(
                            color = if (item.isCompleted) color else MaterialTheme.colorScheme.primary,
                            shape = RectangleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The clip to CircleShape, applied before the background, is what makes the
                    // 26dp badge round.
                    Text(
                        text = item.qty.toString(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
                }
                // 상품명
                Text(
                    text = item.label,
                    fontWeight = FontWeight.Medium,
                    color = if (item.isCompleted) color else MaterialTheme.colorScheme.onSurface,
                    textDecoration = if (item.isCompleted) TextDecoration.LineThrough
                    else TextDecoration.None,
                )
            }

            // 모디파이어
            if (item.modifierItems.isNotEmpty()) {
                // The 34dp indent equals the 26dp badge plus the 8dp gap, so modifier lines start
                // under the label.
                Column(
                    modifier = Modifier.padding(start = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Modifier lines keep the caller's color whether or not the item is completed.
                    item.modifierItems.forEach { modifier ->
                        Text(
                            text = "+ ${modifier.displayLabel}",
                            fontSize = 13.sp,
                            color = color,
                        )
                    }
                }
            }

            // 메모
            if (item.memo.isNotEmpty()) {
                // The memo uses the same 34dp indent, and the padding after background sits inside
                // the rounded fill.
                Box(
                    modifier = Modifier
                        .padding(start = 34.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color(0xFFFFE0B2))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    // Memo colours are fixed literals, unaffected by theme or completion state.
                    Text(
                        text = item.memo,
                        fontSize = 13.sp,
                        color = Color(0xFFB26A00),
                    )
                }
            }
        }
    }
}
