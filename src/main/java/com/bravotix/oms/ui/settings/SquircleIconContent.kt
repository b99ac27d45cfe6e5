/*
 * Holds an icon, its background color, a background alpha and a size given as Ints, and when a
 * composer invokes it, draws SquircleIcon with them through composeIn.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SquircleIconContent(
    private val icon: ImageVector,
    private val background: Color,
    private val backgroundAlpha: Int,
    private val size: Int,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        composer.composeIn { SquircleIcon(icon, background, backgroundAlpha, size) }
}
