package com.bravotix.oms

import android.content.Context
import com.bravotix.oms.ui.DeliveryAlert
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The repeating delivery alert (classId 25): plays the alert again every REPEAT_MS until cancelled,
 * which notifyAwaiting does once no order awaits a decision. */
class MainActivityOnCreate3Lambda(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        while (true) {
            delay(REPEAT_MS)
            DeliveryAlert.play(context)
        }
    }

    companion object {
        const val REPEAT_MS = 30_000L
    }
}
