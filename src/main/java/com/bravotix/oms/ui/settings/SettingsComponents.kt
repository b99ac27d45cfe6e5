package com.bravotix.oms.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Storefront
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.bravotix.oms.ui.components.LicenseStatusSlot
import com.bravotix.oms.ui.components.OrderCardSyntheticLambda8
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCard
import com.bravotix.oms.update.AppUpdateCardRowItem

// Panes and building blocks of the settings screen and the license gate.

/** Top bar with the close button; a blank device name sends the button to the Device section. */
@Composable
fun SettingsTopBar(nameBlank: Boolean, onBack: () -> Unit, section: MutableState<SettingsSection>) {
    SettingsScreenLambda0(nameBlank, onBack, section, 0).invoke(currentComposer, 0)
}

@Composable
fun SettingsScreenContentBody(
    section: MutableState<SettingsSection>,
    mainViewModel: MainViewModel,
    appearance: MutableState<Appearance>,
    deviceName: MutableState<String>,
    deviceCode: State<String>,
    padding: PaddingValues,
) {
    SettingsScreenLambda1(section, mainViewModel, appearance, deviceName, deviceCode).invoke(padding, currentComposer, 0)
}

@Composable
fun SidebarRow(section: SettingsSection, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(section.icon, contentDescription = null, modifier = Modifier.size(20.dp))
        Text(section.label, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
    }
}

/** Title and subtitle over a scrolling column of cards. */
@Composable
fun PaneScaffold(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp).widthIn(max = 640.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        content()
    }
}

/** A titled card with a squircle icon; the layout is OrderCardSyntheticLambda8's card branch. */
@Composable
fun SettingsCard(
    title: String,
    icon: ImageVector,
    iconColor: Color,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        OrderCardSyntheticLambda8(content, icon, iconColor.value.toLong(), title, subtitle)()
    }
}

/** Icon on a tinted rounded square; 0 for [backgroundAlpha] (percent) or [size] (dp) takes the default. */
@Composable
fun SquircleIcon(icon: ImageVector, background: Color, backgroundAlpha: Int = 0, size: Int = 0) {
    val side = if (size > 0) size.dp else 36.dp
    Box(
        modifier = Modifier
            .size(side)
            .clip(RoundedCornerShape(side / 4))
            .background(background.copy(alpha = if (backgroundAlpha > 0) backgroundAlpha / 100f else 0.15f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = background, modifier = Modifier.size(side * 0.6f))
    }
}

@Composable
fun HelperText(text: String, isError: Boolean = false) {
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable
fun KeyValueRow(key: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(key, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun DeviceIdInline(deviceId: String) {
    Text("Device ID: $deviceId", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun AppearanceCard(appearance: Appearance, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 18.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(appearance.rawValue, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}

@Composable
fun GeneralPreferencesPane(appearance: Appearance, onSelect: (Appearance) -> Unit) {
    PaneScaffold("General", "How this OMS looks.") {
        SettingsScreenLambda14(appearance, onSelect, 0).invoke(this, currentComposer, 0)
    }
}

@Composable
fun DeviceSettingsPane(deviceName: String, deviceId: String, onSave: (String) -> Unit) {
    val name = remember { mutableStateOf(deviceName) }
    PaneScaffold("Device", "This tablet's name and identity.") {
        SettingsScreenLambda11(name, onSave, name.value.isBlank(), deviceId, 0).invoke(this, currentComposer, 0)
    }
}

@Composable
fun ConnectionPane(model: MainViewModel) {
    val license = model.licenseState.collectAsState()
    val storeName = remember(license.value) {
        mutableStateOf((license.value as? LicenseState.Valid)?.info?.storeName ?: (license.value as? LicenseState.GracePeriod)?.info?.storeName)
    }
    val storeId = model.storeId.collectAsState()
    val status = model.connectionStatus.collectAsState()
    PaneScaffold("Connection", "Where this OMS gets its orders.") {
        ConnectionCards(storeName, storeId, status)
    }
}

@Composable
fun LicensePane(model: MainViewModel) {
    val scope = rememberCoroutineScope()
    val license = model.licenseState.collectAsState()
    val deviceId = model.deviceId.collectAsState()
    val storeId = model.storeId.collectAsState()
    PaneScaffold("License", "The license that links this OMS to its store.") {
        licenseStatusContent(model, scope, license, deviceId)
        SettingsCard("Store", Icons.Filled.Storefront, AccentConnection, content = LicenseStatusSlot(license, storeId))
    }
}

@Composable
fun AboutPane() {
    PaneScaffold("About", "Version and software updates.") {
        AppUpdateCard()
    }
}

/** Details of an active license, with Deactivate behind its confirmation. */
@Composable
fun ActivatedContent(info: LicenseInfo, deviceName: String, graceMessage: String?, onDeactivate: () -> Unit) {
    val confirm = remember { mutableStateOf(false) }
    SettingsCard("License", Icons.Filled.Key, AccentLicense, info.tenantName) {
        licenseDetailsContent(info, graceMessage, deviceName, confirm)
    }
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            title = { Text("Deactivate this device?") },
            text = { Text("The license and the store are removed from this OMS until a key is activated again.") },
            confirmButton = { MainActivityLambda2(onDeactivate, 5, confirm).invoke(currentComposer, 0) },
            dismissButton = { TextButton(onClick = { confirm.value = false }) { AppUpdateCardRowItem(4) } },
        )
    }
}

/** A locked license: the reason, the device, Retry and Deactivate. */
@Composable
fun LockedContent(reason: String, deviceName: String, onRetry: () -> Unit, onDeactivate: () -> Unit) {
    SettingsCard("License Locked", Icons.Filled.Lock, MaterialTheme.colorScheme.error) {
        Text(reason, color = MaterialTheme.colorScheme.error)
        DeviceIdInline(deviceName)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onRetry, shape = RoundedCornerShape(12.dp)) { AppUpdateCardRowItem(7) }
            OutlinedButton(onClick = onDeactivate, shape = RoundedCornerShape(12.dp)) { AppUpdateCardRowItem(10) }
        }
    }
}

/** The activation card around activationFormContent. */
@Composable
fun ActivationForm(currentDeviceName: String, modelDeviceName: String, onActivate: (String, String, (String?) -> Unit) -> Unit) {
    val licenseKey = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val deviceName = remember { mutableStateOf(modelDeviceName) }
    val submitting = remember { mutableStateOf(false) }
    SettingsCard("Activate License", Icons.Filled.Key, AccentLicense, "Enter the license key for this store.") {
        activationFormContent(
            currentDeviceName,
            licenseKey.value.isNotBlank() && deviceName.value.isNotBlank(),
            onActivate, licenseKey, error, deviceName, submitting,
        )(this)
    }
}

/** Full-screen gate shown while the app has no usable license. */
@Composable
fun LicenseGateScreen(model: MainViewModel) {
    val scope = rememberCoroutineScope()
    val licenseState = model.licenseState.collectAsState()
    val deviceId = model.deviceId.collectAsState()
    licenseGateContent(model, scope, licenseState, deviceId)()
}

/** Labels held by ComposableSingletons$SettingsScreenKt; [id] 8 is the device name field's label. */
class SettingsScreenLabel(private val id: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (id == 8) composer.composeIn { Text("Device Name", fontSize = 14.sp) }
    }
}
