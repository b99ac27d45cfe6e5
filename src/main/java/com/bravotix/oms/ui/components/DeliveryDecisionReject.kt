/*
 * Reject counterpart of the accept handler: invoking it sets loading to false, shows the dialog,
 * clears the reason and launches DeliveryDecide with accept set to false and the same shared
 * states.
 */
package com.bravotix.oms.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.bravotix.oms.data.BravotixOrder

class DeliveryDecisionReject(
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val showDialog: MutableState<Boolean>,
    private val reason: MutableState<String>,
    private val decide: suspend (BravotixOrder, Boolean, Int) -> String?,
    private val order: BravotixOrder,
    private val busy: MutableState<Int>,
) : Function0<Unit> {

    override fun invoke() {
        // All three state writes run synchronously before launch is called, so DeliveryDecide
        // starts with them already applied.
        loading.value = false
        showDialog.value = true
        reason.value = ""
        scope.launch(
            block = DeliveryDecide(
                decide = decide,
                order = order,
                accept = false,
                busy = busy,
                reason = reason,
                showDialog = showDialog,
            ),
        )
    }
}
