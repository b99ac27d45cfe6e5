package com.bravotix.oms

import com.bravotix.oms.update.AppUpdater

/** Update coroutines started from MainActivity. classId: 0 and 2 = check for an update,
 * 1 = download the update, 3 = whether the given count is positive. */
class MainActivityUpdateJob(
    private val classId: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> AppUpdater.check()
            1 -> AppUpdater.download()
            2 -> AppUpdater.check()
            else -> return (p1 as Number).toInt() > 0
        }
        // The update branches return Unit once check or download returns.
        return Unit
    }
}
