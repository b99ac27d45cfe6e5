package com.bravotix.oms.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravotix.oms.MainActivityLambda2
import com.bravotix.oms.composeIn
import com.bravotix.oms.license.LicenseInfo
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.components.OrderCardLambda1
import com.bravotix.oms.ui.components.OrderCardSyntheticLambda8
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.ui.theme.SettingsTheme
import com.bravotix.oms.update.AppUpdateCard
import com.bravotix.oms.update.AppUpdateCardRowItem

// Accent colours of the settings cards.
val AccentGeneral = Color(0xFF5856D6)
val AccentDevice = Color(0xFF007AFF)
val AccentConnection = Color(0xFF34C759)
val AccentLicense = Color(0xFFFF9500)
val AccentAbout = Color(0xFF8E8E93)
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
    val section = remember { mutableStateOf(SettingsSection.GENERAL) }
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
