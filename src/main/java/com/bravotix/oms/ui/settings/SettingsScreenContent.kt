/*
 * Builds the settings screen as a (Composer, Int) function object. When invoked, it composes a
 * Scaffold with SettingsTopBar on top and SettingsScreenContentBody beneath, and both receive the
 * same section state object. The body also gets the Scaffold's inner padding plus the view model
 * and the appearance, device name and device code states. ConnectionCards and DeviceActions are
 * column-scoped helpers: one adds store and cloud cards, the other adds a Cancel/Save row followed
 * by the device id.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotix.oms.composeIn
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.theme.Appearance

class SettingsScreenContent(
    private val nameBlank: Boolean,
    private val onBack: () -> Unit,
    private val section: MutableState<SettingsSection>,
    private val mainViewModel: MainViewModel,
    private val appearance: MutableState<Appearance>,
    private val deviceName: MutableState<String>,
    private val deviceCode: State<String>,
    // 0 wraps the layout in a full-size Surface; any other value draws the Scaffold only
    private val variant: Int,
) : (Composer, Int) -> Unit {

    /**
     * The changed argument is ignored; only the stored variant decides the wrapper.
     */
    override fun invoke(composer: Composer, changed: Int) {
        composer.composeIn { Layout() }
    }

    @Composable
    private fun Layout() {
        // Variant 0 puts a full-size Surface in the theme background color behind the Scaffold;
        // any other value, for example 1, composes ScaffoldLayout directly.
        if (variant == 0) {
            Surface(
                modifier = Modifier.then(Modifier.fillMaxSize()),
                color = MaterialTheme.colorScheme.background,
            ) {
                ScaffoldLayout()
            }
        } else {
            ScaffoldLayout()
        }
    }

    @Composable
    private fun ScaffoldLayout() {
        // The inner padding the Scaffold reports is forwarded to the body, so its content is
        // placed clear of the top bar.
        Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            topBar = {
                SettingsTopBar(
                    nameBlank = nameBlank,
                    onBack = onBack,
                    section = section,
                )
            },
        ) { padding ->
            SettingsScreenContentBody(
                section = section,
                mainViewModel = mainViewModel,
                appearance = appearance,
                deviceName = deviceName,
                deviceCode = deviceCode,
                padding = padding,
            )
        }
    }
}

/** The store and cloud cards of the connection settings. */
@Composable
internal fun ColumnScope.ConnectionCards(
    storeName: State<String?>,
    storeId: State<String?>,
    cloudStatus: State<String?>,
) {
    // Both cards use the AccentConnection color, marking them as one connection group.
    SettingsCard(
        "Store",
        Icons.Filled.Storefront,
        AccentConnection,
        "Which store's orders this OMS displays. Assigned by the license key.",
    ) {
        // orEmpty shows an empty line while storeName or storeId is still null, instead of the
        // text "null".
        Text(storeName.value.orEmpty(), style = MaterialTheme.typography.bodyLarge)
        Text(storeId.value.orEmpty(), style = MaterialTheme.typography.bodySmall)
    }
    SettingsCard(
        "Cloud",
        Icons.Filled.Link,
        AccentConnection,
        "Realtime order feed from the cloud.",
    ) {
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
        OutlinedButton(onClick = onSecondary, shape = RoundedCornerShape(12.dp)) { Text("Cancel") }
        Button(onClick = onPrimary, shape = RoundedCornerShape(12.dp)) { Text("Save") }
    }
    // The device id is drawn after the button row, below it in the caller's column.
    DeviceIdInline(deviceId)
}
