package com.bravotix.oms

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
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
            // p2 carries the Composer and p1 is not used.
            0 -> SyncProgressOverlay(state.value as String, p2 as Composer, 0)
            else -> activateButtonContent(p2 as Composer, p3 as Int)
        }
        return Unit
    }

    private fun activateButtonContent(composer: Composer, changed: Int) {
        // A changed mask with bit 0x10 set and bit 0x01 clear means no parameter changed, so a
        // skipping composer can jump past this content unchanged.
        if ((changed and 0x11) == 16) {
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        val impl = composer as ComposerImpl
        if (state.value as Boolean) {
            // The two branches open replace groups with different keys, so a flip of the
            // activating flag swaps the spinner group instead of reusing its slots.
            impl.startReplaceGroup(-1641604048)
            val companion = Modifier.Companion
            ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                SizeKt.size_3ABfNKs(companion, 18.0f),
                0L,
                2.0f,
                0L,
                0,
                impl,
                390,
                26,
            )
            SpacerKt.Spacer(impl, SizeKt.width_3ABfNKs(companion, 8.0f))
            impl.end(false)
        } else {
            // The empty group keeps the group structure the same shape as the spinner branch.
            impl.startReplaceGroup(-1670340149)
            impl.end(false)
        }
        // The label reads the flag again, so it always agrees with the spinner shown above.
        TextKt.Text__4IGK_g(
            if (state.value as Boolean) "Activating…" else "Activate",
            null,
            0L,
            0L,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            0,
            0,
            131070,
        )
    }
}
