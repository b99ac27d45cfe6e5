package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`

import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

/**
 * classId selects an unrelated action: 0 draws the status row, 1 forwards a Throwable, 2 unlocks a
 * mutex, any other value releases a semaphore.
 */
class SettingsScreenLambda18(
    @JvmField val classId: Int,
    @JvmField val statusDelegate: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor always uses classId 2; the owner argument is not stored.
     */
    constructor(mutex: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(2, mutex)

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = statusDelegate as State<String>
                val composer = o1 as Composer
                val i = o2 as Int
                // The status row reads state.value here, so it recomposes whenever that state
                // changes.
                if ((i and 17) != 16 || !composer.skipping) {
                    SettingsScreenKt.KeyValueRow("Status", state.value, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val lambda = statusDelegate as `AbstractMap$$ExternalSyntheticLambda0`
                lambda.invoke(o as Throwable)
            }
            2 -> {
                // Clears the owner before releasing the lock
                val mutex = statusDelegate as MutexImpl
                MutexImpl.`owner$volatile$FU`.set(mutex, null)
                mutex.unlock(null)
            }
            else -> {
                val semaphore = statusDelegate as SemaphoreAndMutexImpl
                semaphore.release()
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
