package com.bravotix.oms.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.ColumnScope

import com.bravotix.oms.license.LicenseInfo
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.settings.HelperText
import com.bravotix.oms.ui.settings.KeyValueRow

/**
 * Only Valid and GracePeriod carry license info; every other state shows the activation hint.
 */
internal fun LicenseStatusSlot(
    license: State<LicenseState>,
    keyText: State<String>,
): @Composable ColumnScope.() -> Unit = {
    val info: LicenseInfo? =
        when (val it: LicenseState? = license.value) {
            is LicenseState.Valid -> it.info
            is LicenseState.GracePeriod -> it.info
            else -> null
        }

    if (info == null) {
        HelperText("Activate a license key to link this OMS to its store.")
    } else if (keyText.value.isNotEmpty()) {
        // keyText holds the store id. A null or blank store name falls back to "Store " plus its
        // first 8 characters, e.g. store id "ABCD1234EFGH" gives "Store ABCD1234".
        KeyValueRow(
            key = "Store",
            value = info.storeName?.takeIf { it.isNotBlank() }
                ?: ("Store " + keyText.value.take(8)),
        )
        HelperText("Set automatically from your license key.")
    } else {
        // Reached when a license is valid or in grace but its store id is empty.
        HelperText(
            text = "This license key has no store assigned." +
                " Assign a store to the key in the admin console, then reopen the app.",
            isError = true,
        )
    }
}
