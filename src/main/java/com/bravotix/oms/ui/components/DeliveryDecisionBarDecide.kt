/*
 * Passes the accept or reject choice and the current prep time to onDecide, then records its
 * outcome in the shared states.
 */
package com.bravotix.oms.ui.components

import androidx.compose.runtime.MutableState

import com.bravotix.oms.data.BravotixOrder

suspend fun decideDelivery(
    onDecide: suspend (
        BravotixOrder, Boolean, Int) -> String?,
    order: BravotixOrder,
    accept: Boolean,
    prepTime: MutableState<Int>,
    error: MutableState<String>,
    deciding: MutableState<Boolean>,
) {
    val err = onDecide(
        order,
        accept,
        prepTime.value,
    )
    // A null result becomes an empty error string.
    error.value = err ?: ""
    deciding.value = false
}
