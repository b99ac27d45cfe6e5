package com.bravotix.oms

import com.bravotix.oms.data.repository.OmsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Startup coroutines for the repository. classId: 0 = listen until cancelled, then stop
 * listening, 1 = check the license when none is saved. */
class MainActivityStartupTask(
    private val repo: OmsRepository,
    private val classId: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? {
        when (classId) {
            0 -> {
                repo.startListening()
                try {
                    // This suspends until the scope is cancelled. The finally then runs, so
                    // stopListening always follows startListening when this coroutine ends.
                    awaitCancellation()
                } finally {
                    repo.stopListening()
                }
            }
            else -> if (repo.license.savedLicense == null) repo.checkLicense()
        }
        return Unit
    }
}
