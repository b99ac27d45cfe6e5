/*
 * Click handler that, when invoked, shows the dialog and clears the reason, then launches
 * DeliveryDecide in scope with accept set to true, passing along the same decide, order, busy,
 * reason and showDialog.
 */
package com.bravotix.oms.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.bravotix.oms.data.BravotixOrder

class DeliveryDecisionAccept(
    private val scope: CoroutineScope,
    private val showDialog: MutableState<Boolean>,
    private val reason: MutableState<String>,
    private val decide: suspend (BravotixOrder, Boolean, Int) -> String?,
    private val order: BravotixOrder,
    private val busy: MutableState<Int>,
) : Function0<Unit> {

    override fun invoke() {
        showDialog.value = true
        // The reason is reset before the launch, so the coroutine starts with an empty value.
        reason.value = ""
        scope.launch(
            block = DeliveryDecide(
                decide = decide,
                order = order,
                accept = true,
                busy = busy,
                reason = reason,
                showDialog = showDialog,
            ),
        )
    }
}
