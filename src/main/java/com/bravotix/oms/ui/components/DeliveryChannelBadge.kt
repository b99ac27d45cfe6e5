package com.bravotix.oms.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.PedalBike
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.RoomService
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TakeoutDining
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravotix.oms.data.DeliveryChannel

/** The delivery app an order came from: its icon and name in the channel's tint. */
@Composable
fun DeliveryChannelBadge(channel: DeliveryChannel, modifier: Modifier = Modifier) {
    val tint = Color(channel.tintArgb)
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(tint.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(channelIcon(channel.iconKey), contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
        Text(channel.displayName, color = tint, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

private fun channelIcon(iconKey: String) = when (iconKey) {
    "globe" -> Icons.Filled.Public
    "restaurant" -> Icons.Filled.Restaurant
    "car" -> Icons.Filled.DirectionsCar
    "bike" -> Icons.Filled.PedalBike
    "box" -> Icons.Filled.Storefront
    "takeout" -> Icons.Filled.TakeoutDining
    "tray" -> Icons.Filled.RoomService
    else -> Icons.Filled.ShoppingBag
}
