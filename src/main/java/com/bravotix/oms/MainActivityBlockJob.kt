@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravotix.oms

import androidx.compose.foundation.FocusableNode
import androidx.compose.ui.relocation.bringIntoView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import com.bravotix.oms.update.AppUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Coroutine blocks sharing one class. classId: 0 = hide the launch screen after 1.2 s,
 * 1 = collect interactions for the debug indication, 2 = scroll a focusable node into view,
 * 3 = refresh the magnifier content on each draw signal, 4 = cursor animation,
 * 5 = run a frame callback after 16 ms, 6 = run the pointer input handler,
 * 7 = recover from an update error: download when the error carries a manifest,
 *     otherwise check again. */
class MainActivityBlockJob(
    private val entry: Any?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope): Any? {
        when (classId) {
            0 -> {
                val showLaunch = entry as MutableState<Boolean>
                // 1200 ms is 1.2 s. If the coroutine is cancelled first, the launch screen flag
                // stays true.
                delay(1200)
                showLaunch.value = false
                return Unit
            }
            // Branches 1 (debug indication), 3 (magnifier) and 4 (cursor animation) named
            // private and anonymous classes of Compose and are left out.
            2 -> {
                val node = entry as FocusableNode
                node.bringIntoView()
                return Unit
            }
            5 -> {
                // 16 ms is about one frame at 60 Hz.
                delay(16)
                // The callback receives the current System.nanoTime() value as its frame time. Its
                // result is returned as the block's result.
                return (entry as (Long) -> Any?).invoke(System.nanoTime())
            }
            6 -> {
                val impl = entry as SuspendingPointerInputModifierNodeImpl
                impl.pointerInputHandler.invoke(impl)
                return Unit
            }
            else -> {
                val recoverable = entry as AppUpdater.State.Error
                // An error that carries a manifest already knows the update, so the download
                // resumes without a new check. Otherwise the check is run again.
                if (recoverable.manifest != null) AppUpdater.download() else AppUpdater.check()
                return Unit
            }
        }
    }
}
