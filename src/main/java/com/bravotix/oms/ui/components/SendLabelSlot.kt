/*
 * Returns a RowScope label that reads "Sending…" while sending is true, and otherwise shows the
 * accept time in whole minutes.
 */
package com.bravotix.oms.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

internal fun SendLabelSlot(
    sending: State<Boolean>,
    minutes: State<Number>,
): @Composable RowScope.() -> Unit = {
    val s: String
    if (sending.value) {
        s = "Sending…"
    } else {
        // toInt truncates, so a minutes value of 7.9 shows "Accept · 7 min".
        s = "Accept · ${minutes.value.toInt()} min"
    }
    Text(
        text = s,
        fontWeight = FontWeight.SemiBold
    )
}
