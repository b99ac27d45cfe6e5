/*
 * Shows a card that mirrors the shared AppUpdater.state and drives the update flow of checking,
 * downloading, installing and retrying. On each recomposition the current state is mapped to a
 * status line and a button label, and the button's handler branches on that same state. If install
 * returns false, a local flag is set, and that flag shows a dialog leading to the
 * install-permission settings. Checks and downloads run as coroutines in the composition's scope.
 */
package com.bravotix.oms.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlin.text.isBlank

@Composable
fun AppUpdateCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the card leaves the composition, so a
    // check or download started here stops with it.
    val scope = rememberCoroutineScope()
    // Both whens and onAction read this one value, so within a composition the label, status and
    // action always describe the same state.
    val state = AppUpdater.state
    // Plain remember keeps the flag across recompositions but not across a configuration change.
    var needsPermission by remember { mutableStateOf(false) }

    // The percent is truncated, not rounded: progress 0.427 gives 42.7, which becomes 42%. Blank
    // notes add no second line.
    val status: String = when (state) {
        AppUpdater.State.Idle -> "Tap Check to look for a newer version."
        AppUpdater.State.Checking -> "Checking for updates…"
        is AppUpdater.State.UpToDate -> "You're on the latest version."
        is AppUpdater.State.Available ->
            "Version ${state.manifest.versionName} is available." +
                if (state.manifest.notes.isBlank()) "" else "\n${state.manifest.notes}"
        is AppUpdater.State.Downloading ->
            "Downloading ${state.manifest.versionName}… ${(state.progress * 100).toInt()}%"
        is AppUpdater.State.ReadyToInstall ->
            "Version ${state.manifest.versionName} is ready to install."
        is AppUpdater.State.Error -> state.message
    }

    // Idle and UpToDate share Check and reach onAction's else branch. Error maps to Retry, which
    // calls recheck instead of check.
    val actionLabel: String = when (state) {
        AppUpdater.State.Idle, is AppUpdater.State.UpToDate -> "Check"
        AppUpdater.State.Checking -> "Checking…"
        is AppUpdater.State.Available -> "Download"
        is AppUpdater.State.Downloading -> "Downloading…"
        is AppUpdater.State.ReadyToInstall -> "Install"
        is AppUpdater.State.Error -> "Retry"
    }

    // Disabling the button while busy stops a second check or download from being launched before
    // the first finishes.
    val busy = state is AppUpdater.State.Checking || state is AppUpdater.State.Downloading

    // Checking and Downloading would also reach the else branch, but the button is disabled in
    // those states.
    fun onAction() {
        when (state) {
            is AppUpdater.State.Available -> scope.launch { AppUpdater.download(state.manifest) }
            is AppUpdater.State.ReadyToInstall -> {
                // Installing needs the "install unknown apps" permission; ask for it when missing.
                if (!AppUpdater.install(context)) needsPermission = true
            }
            is AppUpdater.State.Error -> scope.launch { AppUpdater.recheck() }
            else -> scope.launch { AppUpdater.check() }
        }
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                "SOFTWARE UPDATE",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
            )
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        "Version ${AppUpdater.installedVersionName}",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        status,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f),
                    )
                }
                // The label comes from the same state as onAction's branch, so the text always
                // matches the action taken.
                Button(onClick = ::onAction, enabled = !busy) { Text(actionLabel) }
            }
            // The smart cast lets the progress lambda read progress straight from this Downloading
            // state.
            if (state is AppUpdater.State.Downloading) {
                LinearProgressIndicator(
                    progress = { state.progress },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }

    // Every path out of the dialog clears the flag. Open settings clears it before leaving the
    // app, so the dialog is gone when the user returns. They must tap Install again, which calls
    // install once more.
    if (needsPermission) {
        AlertDialog(
            onDismissRequest = { needsPermission = false },
            title = { Text("Allow installs") },
            text = {
                Text(
                    "To install updates apps directly, allow this app to install " +
                        "unknown apps. You'll return here and tap Install again.",
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    needsPermission = false
                    AppUpdater.openInstallPermissionSettings(context)
                }) { Text("Open settings") }
            },
            dismissButton = {
                TextButton(onClick = { needsPermission = false }) { Text("Cancel") }
            },
        )
    }
}
