/*
 * Renders the details of an activated license inside a column: an optional grace warning, a masked
 * license key, rows for device, store, expiry and last verification, a list of every service with
 * its enabled state, and a Deactivate button. Data flows one way, from LicenseInfo and the passed
 * strings into KeyValueRow and Text calls. The only output is setting showDeactivateConfirm to
 * true, so whoever owns that state must show the confirmation and perform the deactivation. Both
 * dates are formatted with US-locale patterns on each composition.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bravotix.oms.license.LicenseInfo
import com.bravotix.oms.license.LicenseService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ColumnScope.licenseDetailsContent(
    info: LicenseInfo,
    graceMessage: String?,
    deviceName: String,
    showDeactivateConfirm: MutableState<Boolean>
    ) {
        if (graceMessage != null) {
            Text(graceMessage, color = AccentAmber, style = MaterialTheme.typography.bodySmall)
        }

        // License key display: all but the last four characters are masked
        val rawKey = info.keyCode
        // Dashes are stripped first so that only key characters are counted and masked. For
        // example, "ABCD-EFGH-IJKL" becomes 12 characters, which gives 8 bullets plus "IJKL",
        // regrouped as "••••-••••-IJKL".
        val compactKey = rawKey.filter { it != '-' }
        val shownKey = if (compactKey.length > 4) {
            ("\u2022".repeat(compactKey.length - 4) + compactKey.takeLast(4)).chunked(4).joinToString("-")
        } else {
            // A key with four or fewer characters after stripping dashes is shown unmasked in its
            // original form.
            rawKey
        }
        KeyValueRow("License Key", shownKey)
        KeyValueRow("Device Type", info.deviceType?: "OMS")
        info.storeId?.let { sid ->
            val storeLabel = info.storeName?.ifBlank { null } ?: "Store ${sid.take(8)}"
            KeyValueRow("Store", storeLabel)
        }
        KeyValueRow("Device ID", deviceName)

        info.expiresAtMillis?.let { ts ->
            val sdf = SimpleDateFormat("MMM d, yyyy", Locale.US)
            KeyValueRow("Expires", sdf.format(Date(ts)))
        }
        // A zero or negative timestamp is treated as never verified, and the row is hidden.
        if (info.lastValidatedAtMillis > 0L) {
            val sdf = SimpleDateFormat("MMM d, yyyy 'at' h:mm a", Locale.US)
            KeyValueRow("Last Verified", sdf.format(Date(info.lastValidatedAtMillis)))
        }

        // Services
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f))
        Text("Available Services", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Every LicenseService entry gets a row, whether it is enabled or not.
        LicenseService.entries.forEach { svc ->
            val on = info.features?.get(svc.rawValue) ?: false
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (on) Icons.Filled.CheckCircle else Icons.Filled.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (on) AccentGreen else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f),
                )
                Text(
                    "${svc.label} — ${svc.fullName}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (on) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Deactivate
        OutlinedButton(
            onClick = { showDeactivateConfirm.value = true },
            shape = RoundedCornerShape(12.dp),
        ) {
            Icon(Icons.Outlined.RemoveCircleOutline, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text("Deactivate", style = MaterialTheme.typography.labelLarge)
        }
    }
