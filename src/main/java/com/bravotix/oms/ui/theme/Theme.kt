/*
 * Provides the app-wide Material 3 theme. The light scheme takes its colors from shared color
 * constants and the dark scheme uses literal colors. AndroidOMSTheme chooses one of them from the
 * Appearance setting and also applies AppTypography.
 */
package com.bravotix.oms.ui.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

private val LightColors = lightColorScheme(
    primary        = OmsPrimary,
    onPrimary      = OmsOnPrimary,
    secondary      = OmsSecondary,
    background     = SurfaceBackground,
    surface        = SurfacePanel,
    surfaceVariant = SurfaceCardAlt,
)

/**
 * Unlike LightColors, this scheme also sets onSurface and error. Roles left unset in either scheme
 * keep their Material 3 defaults, so the two modes override different sets of roles.
 */
private val DarkColors = darkColorScheme(
    primary        = Color(0xFF8AB4F8),
    onPrimary      = Color(0xFF002F6C),
    secondary      = Color(0xFF81C995),
    background     = Color(0xFF0F1115),
    surface        = Color(0xFF1B1F25),
    onSurface      = Color(0xFFE1E1E6),
    surfaceVariant = Color(0xFF2A2E35),
    error          = Color(0xFFF28B82),
)

@Composable
fun AndroidOMSTheme(
    appearance: Appearance,
    content: @Composable () -> Unit,
) {
    val isDark = when (appearance) {
        Appearance.LIGHT  -> false
        Appearance.DARK   -> true
        // Any night value other than UI_MODE_NIGHT_YES, including undefined, falls back to the
        // light scheme.
        Appearance.SYSTEM -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
    MaterialTheme(
        colorScheme = if (isDark) DarkColors else LightColors,
        typography  = AppTypography,
        content     = content,
    )
}
