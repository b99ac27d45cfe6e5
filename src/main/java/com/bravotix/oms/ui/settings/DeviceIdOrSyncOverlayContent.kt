package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn
import com.bravotix.oms.ui.screens.SyncProgressOverlay

/**
 * Shared content for two screens: variant 0 draws the inline device id,
 * any other variant draws the sync progress overlay.
 */
class DeviceIdOrSyncOverlayContent(
    @Suppress("UNUSED_PARAMETER") flags: Int,
    private val variant: Int,
    private val text: String,
) : (Composer, Int) -> Unit {
    /**
     * The composer and changed arguments are ignored, so the wrapped composable is always called
     * with its own defaults.
     */
    override fun invoke(composer: Composer, changed: Int) {
        composer.composeIn {
        when (variant) {
            // Variant 0 is the only value that selects the inline id; any other number, including
            // a negative one, falls through to the overlay.
            0 -> DeviceIdInline(text)
            else -> SyncProgressOverlay(text)
        }
        }
    }
}
