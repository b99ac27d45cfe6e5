package com.bravotix.oms

import androidx.compose.foundation.DefaultDebugIndication
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.MagnifierNode
import androidx.compose.foundation.`MagnifierNode$onAttach$1$1`
import androidx.compose.foundation.relocation.scrollIntoView
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$2$1$2`
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshots.`SnapshotKt$takeNewSnapshot$1`
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import com.bravotix.oms.update.AppUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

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
            1 -> {
                val instance = entry as DefaultDebugIndication.DefaultDebugIndicationInstance
                // collect suspends for as long as the interaction flow stays open or until
                // cancellation.
                instance.interactionSource.interactions.collect(
                    `CoreTextFieldKt$CoreTextField$2$1$2`(Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), instance, 1)
                )
            }
            2 -> {
                val node = entry as FocusableNode
                node.scrollIntoView(null)
                return Unit
            }
            3 -> {
                val node = entry as MagnifierNode
                // The loop ends only when the coroutine is cancelled.
                while (true) {
                    node.drawSignalChannel?.receive()
                    if (node.magnifier != null) {
                        // Each draw signal waits for the next frame before the content is
                        // refreshed, so refreshes follow frame timing rather than signal timing.
                        coroutineContext.monotonicFrameClock.withFrameNanos(
                            `SnapshotKt$takeNewSnapshot$1`(`MagnifierNode$onAttach$1$1`.INSTANCE, 2)
                        )
                        // The magnifier is read again because it can be cleared while the frame is
                        // awaited.
                        node.magnifier?.updateContent()
                    }
                }
            }
            4 -> {
                val state = entry as CursorAnimationState
                coroutineScope(
                    `MainActivity$onCreate$4$1$3$2$1`(state, null, 1) as suspend CoroutineScope.() -> Any?
                )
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
                impl._pointerInputHandler.invoke(impl)
                return Unit
            }
            else -> {
                val recoverable = entry as AppUpdater.State.Error
                // An error that carries a manifest already knows the update, so the download
                // resumes without a new check. Otherwise the check is run again.
                if (recoverable.getManifest() != null) AppUpdater.download() else AppUpdater.check()
                return Unit
            }
        }
    }
}
