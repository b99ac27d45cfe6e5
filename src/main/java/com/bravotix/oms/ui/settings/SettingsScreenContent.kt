package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.bravotix.oms.ui.MainViewModel

/**
 * The same state holders are handed to both the top bar and the body, so edits in one show up in
 * the other.
 */
class SettingsScreenContent(
    private val dualScreenPax: Boolean,
    private val onBack: () -> Unit,
    private val deviceId: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val serverUrl: MutableState<String>,
    private val printerTarget: MutableState<String?>,
    private val diagnosticRunning: State<Boolean>,
    // 0 wraps the layout in a full-size Surface; any other value draws the Scaffold only
    private val variant: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The Surface supplies the full-size background; without it the Scaffold only fills
        // whatever space its parent gives it.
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
        // Both Scaffold and Surface use the theme background so the two variants look the same.
        Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            topBar = {
                SettingsTopBar(
                    dualScreenPax = dualScreenPax,
                    onBack = onBack,
                    deviceId = deviceId,
                )
            },
        ) { padding ->
            SettingsScreenContentBody(
                deviceId = deviceId,
                mainViewModel = mainViewModel,
                serverUrl = serverUrl,
                printerTarget = printerTarget,
                diagnosticRunning = diagnosticRunning,
                modifier = Modifier.then(Modifier.padding(padding)),
            )
        }
    }
}
