/*
 * Shows one bold 18sp text label centred in a Box, coloured by the boolean flag. The class stores
 * the label and flag so the composable body can be run later as a no-argument call.
 */
package com.bravotix.oms.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class OrderCardLambda0(private val flag: Boolean, private val label: String) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            // When flag is false, the label keeps onSurfaceVariant's hue but is drawn at 40%
            // opacity.
            Text(
                label,
                // Enabled labels use the normal text colour, disabled ones a faded variant
                color = if (flag) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
