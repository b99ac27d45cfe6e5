/*
 * Packages a settings card's title, icon, icon color, optional subtitle and column content as a
 * (Composer, Int) function object, and hands them unchanged to SettingsCard inside composeIn.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SettingsCardContent(
    private val title: String,
    private val icon: ImageVector,
    private val iconColor: Color,
    private val subtitle: String?,
    private val cardContent: @Composable ColumnScope.() -> Unit,
    private val changedFlags: @Suppress("UNUSED_PARAMETER") Int,
    private val defaultMask: @Suppress("UNUSED_PARAMETER") Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is not read, so each call draws the same stored values.
     */
    override fun invoke(composer: Composer, changed: Int) =
        composer.composeIn { SettingsCard(title, icon, iconColor, subtitle, cardContent) }
}
