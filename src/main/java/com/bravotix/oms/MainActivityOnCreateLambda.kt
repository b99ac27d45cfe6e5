/*
 * Runs one of several coroutine bodies picked by classId: copying a true connected state into an
 * ever-connected state, registering a lifecycle scope with its lifecycle or cancelling the
 * launching job, and reconciling delivery alerts against a set of active ids. create builds a
 * fresh instance that carries the captured values, and invoke runs that copy's invokeSuspend at
 * once with a success result. The two fields hold different types in each branch, so each branch
 * casts them before use. The alert branch shares state with other callers through DeliveryAlert's
 * alerted set, repeatJob and scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package com.bravotix.oms

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import com.bravotix.oms.ui.DeliveryAlert
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Several suspend lambda bodies merged into one class.
// Branch selected by 'classId' to distinguish the four bodies.
class MainActivityOnCreateLambda(
    var connected: Any?,
    val everConnected: Any?,
    completion: Continuation<*>?,
    val classId: Int
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /** Constructor for bodies whose coroutine scope is set in [create]. */
    constructor(everConnected: Any?, completion: Continuation<*>?, classId: Int) :
        this(null, everConnected, completion, classId)

    /**
     * For ids 1 and 2 the value passed in is stored in connected, so the caller supplies the
     * scope. For id 0 and any other id, value is ignored and the captured connected value is
     * copied.
     */
    override fun create(value: Any?, completion: Continuation<*>):
            Continuation<Unit> = when (classId) {
        0 -> MainActivityOnCreateLambda(this.connected, this.everConnected,
            completion, 0)
        1 -> MainActivityOnCreateLambda(this.everConnected, completion, 1)
            .also { it.connected = value }
        2 -> MainActivityOnCreateLambda(this.everConnected, completion, 2)
            .also { it.connected = value }
        else -> MainActivityOnCreateLambda(this.connected, this.everConnected,
            completion, 3)
    }

    /**
     * Nothing here suspends. Id 1 returns the body's result, and every other id discards it and
     * returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = if (classId == 1) {
        val create = create(p1, p2 as Continuation<*>) as MainActivityOnCreateLambda
        create.invokeSuspend(Result.success(Unit))
    } else {
        (create(p1, p2 as Continuation<*>) as MainActivityOnCreateLambda).invokeSuspend(
            Result.success(Unit)
        )
        Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before any branch runs.
        result.getOrThrow()
        return when (classId) {
            0 -> {
                if ((connected as MutableState<*>).value == true)
                    (everConnected as MutableState<Boolean>)
                        .value = true
                Unit
            }
            // Branch 1 (the cursor animation job of Compose) named library-private classes and is
            // left out.
            2 -> {
                val self = connected as CoroutineScope
                val lifecycleScope: LifecycleCoroutineScopeImpl =
                    everConnected as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // DESTROYED is the only state ordered below INITIALIZED. Any lifecycle that is not
                // destroyed gets the scope as an observer, and a destroyed one cancels the
                // launching scope's job instead.
                if (lifecycle.currentState.compareTo(
                        Lifecycle.State.INITIALIZED) >= 0
                ) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    self.coroutineContext[Job]?.cancel(null)
                }
                Unit
            }
            else -> {
                val connected = connected as Context
                val activeIds = everConnected as Set<String>
                val appCtx = connected.applicationContext
                // Forgetting ids that are no longer active lets an id that comes back alert again.
                // For example, with alerted {a,b} and active {b,c}, alerted becomes {b}, toAlert
                // is {c}, and alerted ends as {b,c}.
                DeliveryAlert.alerted.retainAll(activeIds)
                val toAlert = if (DeliveryAlert.alerted.isEmpty()) {
                    activeIds.toSet()
                } else {
                    activeIds.filterNotTo(LinkedHashSet()) { it in DeliveryAlert.alerted }
                }
                if (toAlert.isNotEmpty()) {
                    DeliveryAlert.alerted.addAll(toAlert)
                    // The sound plays once per reconcile, however many ids are new.
                    DeliveryAlert.play(appCtx)
                }
                // repeatJob exists only while some id is active, and it is launched once and then
                // reused until the set empties.
                if (activeIds.isEmpty()) {
                    DeliveryAlert.repeatJob?.cancel()
                    DeliveryAlert.repeatJob = null
                } else if (DeliveryAlert.repeatJob == null) {
                    DeliveryAlert.repeatJob = DeliveryAlert.scope.launch(
                        block = DeliveryAlertRepeat(appCtx)
                    )
                }
                Unit
            }
        }
    }
}
