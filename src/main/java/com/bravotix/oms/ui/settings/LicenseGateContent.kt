/*
 * Builds the full-screen license gate as a composable lambda that chooses its content from the
 * current LicenseState. Because licenseState and deviceId are read through State holders, the
 * screen recomposes when either changes. A Locked state shows LockedContent with its reason and
 * view-model callbacks to recheck or deactivate. NotActivated shows ActivationForm prefilled with
 * the model's device name. Its submit launches activateLicenseAndReport in the given scope,
 * passing name before key, plus the form's result callback. Every other state shows a spinner.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// =============================================================================
// 라이선스 게이트 상태별 콘텐츠 (LockedContent / ActivationForm)
// =============================================================================

internal fun licenseGateContent(
    model: MainViewModel,
    scope: CoroutineScope,
    licenseState: State<LicenseState>,
    deviceId: State<String>
): @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Centres the column on both axes. When the content is taller than the screen, the
        // column's own verticalScroll lets it scroll instead.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // widthIn caps the column at 560 dp on wide screens, and it stays centred. Padding
            // comes after verticalScroll, so it sits inside the scrolled content and moves with
            // it.
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.spacedBy(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Grouping the title lines in their own column means the outer 28 dp gap falls
                // between this block and the state content, not between the two title lines.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        "Larkfield Desk",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp
                    )
                    // A 6 dp gap keeps the title and subtitle visually tied, compared with the 28
                    // dp between sections.
                    Spacer(Modifier.height(6.dp))
                    // onSurfaceVariant gives the subtitle less emphasis than the bold onSurface
                    // title above it.
                    Text(
                        "Order Management System",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 15.sp
                    )
                }
                // 라이선스 상태에 따라 잠금 화면, 활성화 폼, 또는 로딩 표시
                when (val state = licenseState.value) {
                    is LicenseState.Locked -> LockedContent(
                        state.reason,
                        deviceId.value,
                        model::recheckLicense,
                        model::deactivateLicense
                    )
                    is LicenseState.NotActivated -> ActivationForm(
                        deviceId.value,
                        model.deviceName.value
                    ) { key, name, onResult ->
                        scope.launch { activateLicenseAndReport(model, name, key, onResult) }
                    }
                    else -> CircularProgressIndicator()
                }
            }
        }
    }
}
