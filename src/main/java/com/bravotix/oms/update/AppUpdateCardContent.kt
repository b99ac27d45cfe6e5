/*
 * Holds composable pieces for the app update card's buttons and popups. One maps an integer code
 * to a button's label, and the other draws a centered progress spinner. Both are scope extensions,
 * so they can only be called inside a Row and a Column, respectively.
 */
package com.bravotix.oms.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Button contents shared by the app update card and its popups.

@Composable
internal fun RowScope.AppUpdateCardRowItem(classId: Int) {
    // Codes 4, 6 and 9, negative codes and codes above 10 all reach the else branch and render
    // Cancel; for example, classId 6 shows Cancel.
    when (classId) {
        0 -> Text("Open Settings")
        1 -> {
            // The icon's contentDescription is null, so accessibility services announce only the
            // Pick Up text.
            Icon(Icons.Filled.ShoppingBag, null)
            Spacer(Modifier.width(8.dp))
            Text("Pick Up", fontWeight = FontWeight.SemiBold)
        }
        2 -> Text("Reject", fontWeight = FontWeight.SemiBold)
        // Shows the same label as code 2, but in regular weight and red.
        3 -> Text("Reject", color = Color(0xFFD32F2F))
        5 -> Text("Deactivate")
        7 -> Text("Retry")
        8 -> Text("Enter New Key")
        10 -> Text("Deactivate This Device")
        else -> Text("Cancel")
    }
}

@Composable
internal fun ColumnScope.AppUpdateCardProgress() {
    // fillMaxWidth together with Center arrangement centers the spinner across the full column
    // width, whatever horizontal alignment the caller's Column uses.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CircularProgressIndicator()
    }
}
