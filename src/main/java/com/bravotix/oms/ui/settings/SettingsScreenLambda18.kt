/*
 * One class with two roles chosen by classId. With 0 it renders a "Status" key-value row from a
 * State<String>. With any other value it releases the SemaphoreAndMutexImpl held in
 * statusDelegate. Because statusDelegate is untyped, its real type must match classId, or the cast
 * throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravotix.oms.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.bravotix.oms.composeIn

import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

class SettingsScreenLambda18(
    @JvmField val classId: Int,
    @JvmField val statusDelegate: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = statusDelegate as State<String>
                // o is not read. o1 carries the composer and o2 carries the change flags used for
                // the skip check.
                val composer = o1 as Composer
                val i = o2 as Int
                if ((i and 17) != 16 || !composer.skipping) {
                    composer.composeIn { KeyValueRow("Status", state.value) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branches 1 (a stdlib lambda) and 2 (the private owner field of kotlinx's mutex)
            // named unreachable classes and are left out.
            else -> {
                val semaphore = statusDelegate as SemaphoreAndMutexImpl
                semaphore.release()
            }
        }
        // Every branch returns Unit, so callers get no result from either role.
        return Unit
    }
}
