/*
 * Holds a helper text and an error flag, and when a composer invokes it, draws HelperText with
 * them through composeIn.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn

class HelperTextContent(
    private val changedFlags: Int,
    private val defaultMask: Int,
    private val text: String,
    private val isError: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.composeIn { HelperText(text, isError) }
}
