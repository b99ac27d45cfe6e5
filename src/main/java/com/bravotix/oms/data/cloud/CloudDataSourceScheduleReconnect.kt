/*
 * Waits the given delay, then, if still running, pulls a snapshot and reconnects.
 */
package com.bravotix.oms.data.cloud

import kotlinx.coroutines.delay

internal suspend fun CloudDataSource.reconnectAfterDelay(delayMs: Long) {
    delay(delayMs)
    if (shouldRun) {
        pullSnapshot()
        connect()
    }
}
