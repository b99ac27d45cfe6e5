/*
 * Defines a light and a dark Material 3 color scheme for the settings screens and wraps content in
 * a MaterialTheme that uses one of them. SettingsTheme turns the Appearance choice into a dark or
 * light flag and reads the device night-mode bits only for SYSTEM. It then hands the matching
 * scheme to MaterialTheme. Any role not set in a scheme keeps its Material 3 default.
 */
package com.bravotix.oms.ui.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

// Color scheme used by the settings screens.

private val LightColors = lightColorScheme(
    onSurfaceVariant   = Color(0xFF5C5C63),
    surfaceVariant     = Color(0xFFECECEF),
    outlineVariant     = Color(0xFFD9D9DE),

    // Secondary roles mirror the primary ones
    primary            = Color(0xFF007AFF),
    onPrimary          = Color.White,
    primaryContainer   = Color(0xFFD7E6FB),
    onPrimaryContainer = Color(0xFF0C447C),
    secondary          = Color(0xFF007AFF),
    onSecondary        = Color.White,
    secondaryContainer = Color(0xFFD7E6FB),
    onSecondaryContainer = Color(0xFF0C447C),

    background         = Color(0xFFF4F4F6),
    onBackground       = Color(0xFF1B1B1F),
    surface            = Color(0xFFFFFFFF),
    onSurface          = Color(0xFF1B1B1F),
    error              = Color(0xFFD93025),
)

/**
 * Overrides exactly the same roles as LightColors, so both modes leave the same set of roles to
 * the darkColorScheme defaults.
 */
private val DarkColors = darkColorScheme(
    surfaceVariant     = Color(0xFF2A2E35),
    onSurfaceVariant   = Color(0xFFB6B8BE),
    outlineVariant     = Color(0xFF3A3E45),

    // Secondary roles mirror the primary ones
    primary            = Color(0xFF8AB4F8),
    onPrimary          = Color(0xFF002F6C),
    primaryContainer   = Color(0xFF1E3A5F),
    onPrimaryContainer = Color(0xFFD2E3FB),
    secondary          = Color(0xFF8AB4F8),
    onSecondary        = Color(0xFF002F6C),
    secondaryContainer = Color(0xFF1E3A5F),
    onSecondaryContainer = Color(0xFFD2E3FB),

    background         = Color(0xFF111318),
    onBackground       = Color(0xFFE3E3E8),
    surface            = Color(0xFF1B1F25),
    onSurface          = Color(0xFFE3E3E8),
    error              = Color(0xFFF28B82),
)

@Composable
fun SettingsTheme(appearance: Appearance, content: @Composable () -> Unit) {
    val isDark = when (appearance) {
        Appearance.LIGHT  -> false
        Appearance.DARK   -> true
        // Masking uiMode keeps only the night bits, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both select light. Because this reads LocalConfiguration, a
        // system night-mode switch picks the other scheme on recomposition.
        Appearance.SYSTEM ->
            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }
    // Only colorScheme is passed, so typography and shapes come from any enclosing MaterialTheme,
    // or from Material defaults if there is none.
    MaterialTheme(
        colorScheme = if (isDark) DarkColors else LightColors,
        content     = content,
    )
}
