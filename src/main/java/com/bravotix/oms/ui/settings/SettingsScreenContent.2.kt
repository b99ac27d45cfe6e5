package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/** The store and cloud cards of the connection settings. */
@Composable
private fun ColumnScope.ConnectionCards(
    storeName: State<String?>,
    storeId: State<String?>,
    cloudStatus: State<String?>,
) {
    SettingsCard(
        "Store",
        Icons.Filled.Storefront,
        AccentConnection,
        "Which store's orders this OMS displays. Assigned by the license key.",
    ) {
        // A null store name renders as empty text rather than the literal "null", so the card
        // keeps its layout before a license is assigned.
        Text(storeName.value.orEmpty(), style = MaterialTheme.typography.bodyLarge)
        Text(storeId.value.orEmpty(), style = MaterialTheme.typography.bodySmall)
    }
    SettingsCard(
        "Cloud",
        Icons.Filled.Link,
        AccentConnection,
        "Realtime order feed from the cloud.",
    ) {
        // Reading the State's value here subscribes this card to recomposition, so status changes
        // appear without rebuilding the whole column.
        Text(cloudStatus.value.orEmpty())
    }
}

/** A row of two action buttons followed by the inline device id. */
@Composable
private fun ColumnScope.DeviceActions(
    deviceId: String,
    onSecondary: () -> Unit,
    onPrimary: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Both buttons share the 12.dp corner shape and the row's 12.dp spacing, so changing one
        // without the others breaks the visual pairing.
        OutlinedButton(onClick = onSecondary, shape = RoundedCornerShape(12.dp)) { Text("Cancel") }
        Button(onClick = onPrimary, shape = RoundedCornerShape(12.dp)) { Text("Save") }
    }
    // The device id is emitted after the Row, so in a ColumnScope it sits beneath the buttons
    // rather than beside them.
    DeviceIdInline(deviceId)
}
