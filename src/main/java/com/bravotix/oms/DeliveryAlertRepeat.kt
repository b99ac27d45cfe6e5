package com.bravotix.oms

import android.content.Context
import com.bravotix.oms.ui.DeliveryAlert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The repeating delivery alert: plays the alert again every REPEAT_MS until cancelled, which
 * notifyAwaiting does once no order awaits a decision. */
class DeliveryAlertRepeat(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(REPEAT_MS)
            DeliveryAlert.play(context)
        }
    }

    companion object {
        const val REPEAT_MS = 30_000L
    }
}
