package com.bravotix.oms.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.data.BravotixOrderType
import com.bravotix.oms.ui.theme.StatusCancelled
import com.bravotix.oms.ui.theme.StatusCompleted
import com.bravotix.oms.ui.theme.StatusGeneric
import com.bravotix.oms.ui.theme.StatusHolding
import com.bravotix.oms.ui.theme.StatusPickedUp
import com.bravotix.oms.ui.theme.StatusPreparing
import com.bravotix.oms.ui.theme.StatusReceived

// Switches go through the case tables of StatusVisualsKt$WhenMappings.java, so the compiler
// writes no second class of that name.

/** Colour of a status: its tab badge, pill and card accent. */
fun BravotixOrderStatus.color(): Color = when (`StatusVisualsKt$WhenMappings`.`$EnumSwitchMapping$0`[ordinal]) {
    1 -> StatusHolding
    2, 3 -> StatusReceived
    4 -> StatusPreparing
    5 -> StatusCompleted
    6 -> StatusPickedUp
    8 -> StatusCancelled
    else -> StatusGeneric
}

/** Icon of an order type. */
fun BravotixOrderType.icon(): ImageVector = when (`StatusVisualsKt$WhenMappings`.`$EnumSwitchMapping$1`[ordinal]) {
    1 -> Icons.Filled.Restaurant
    2 -> Icons.Filled.Bolt
    4 -> Icons.Filled.DirectionsCar
    5 -> Icons.Filled.DeliveryDining
    else -> Icons.Filled.ShoppingBag
}
