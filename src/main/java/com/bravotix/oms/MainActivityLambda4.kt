/*
 * Supplies two composable content bodies chosen by classId, and both read one shared MutableState
 * whose value type depends on the branch: a String message for the overlay, a Boolean flag for the
 * button. invoke casts its second argument to the Composer and, for the button only, its third to
 * the change bits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravotix.oms

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotix.oms.ui.screens.SyncProgressOverlay

/** Composable content lambdas used by MainActivity. classId: 0 = sync progress overlay
 * (state holds the sync message), 1 = activate button content, with a spinner while
 * activating (state holds the activating flag). */
class MainActivityLambda4(
    private val state: MutableState<*>,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> (p2 as Composer).composeIn { SyncProgressOverlay(state.value as String) }
            else -> activateButtonContent(p2 as Composer, p3 as Int)
        }
        return Unit
    }

    private fun activateButtonContent(composer: Composer, changed: Int) {
        // Skips only when masking the change bits with 0x11 gives exactly 16 and the composer is
        // skipping; for example 16 or 48 can skip, while 17 always recomposes.
        if ((changed and 0x11) == 16) {
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        val impl = composer as ComposerImpl
        // Both arms open a replace group with its own key, so the spinner-and-spacer group is
        // swapped in or out as the flag flips.
        if (state.value as Boolean) {
            impl.startReplaceGroup(-1641604048)
            val companion = Modifier.Companion
            impl.composeIn { CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) }
            impl.composeIn { Spacer(Modifier.width(8.dp)) }
            impl.endReplaceGroup()
        } else {
            impl.startReplaceGroup(-1670340149)
            impl.endReplaceGroup()
        }
        // Reads the same flag again, so the label matches the spinner's presence.
        composer.composeIn {
            Text(if (state.value as Boolean) "Activating…" else "Activate")
        }
    }
}
