package com.bravotix.oms.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.theme.SettingsTheme

// Accent colours of the settings cards.
val AccentGeneral = Color(0xFF5856D6)
val AccentDevice = Color(0xFF007AFF)
val AccentConnection = Color(0xFF34C759)
val AccentLicense = Color(0xFFFF9500)
val AccentAmber = Color(0xFFB26A00)
val AccentGreen = Color(0xFF34C759)

/** Sections of the settings sidebar; the order is the ordinal that SettingsScreenLambda1 switches on. */
enum class SettingsSection(val label: String, val icon: ImageVector) {
    GENERAL("General", Icons.Filled.Settings),
    DEVICE("Device", Icons.Filled.Tablet),
    CONNECTION("Connection", Icons.Filled.Link),
    LICENSE("License", Icons.Filled.Key),
    ABOUT("About", Icons.Filled.Info),
}

/** The settings dialog's content: top bar, sidebar of sections and the selected pane. */
@Composable
fun SettingsScreen(model: MainViewModel, onClose: () -> Unit) {
    val appearance = model.appearance.collectAsState()
    val storedName = model.deviceName.collectAsState()
    val deviceCode = model.deviceId.collectAsState()
    val section = remember { mutableStateOf(SettingsSection.GENERAL).also { selectDeviceIfBlank(storedName.value.isBlank(), it) } }
    val appearanceState = remember { mutableStateOf(appearance.value) }
    val deviceName = remember { mutableStateOf(storedName.value) }
    appearanceState.value = appearance.value
    deviceName.value = storedName.value
    SettingsTheme(appearance.value) {
        SettingsScreenContent(storedName.value.isBlank(), onClose, section, model, appearanceState, deviceName, deviceCode, 1)
            .invoke(currentComposer, 0)
    }
}

/** Upper-cases a license key and shows it in groups of four: "abcd1234ef" -> "ABCD-1234-EF". */
fun formatKey(raw: String): String = raw.uppercase().chunked(4).joinToString("-")
