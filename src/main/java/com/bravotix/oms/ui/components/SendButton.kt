/*
 * Returns a composable lambda that draws a Send text button whose click handler is a SendAction
 * built from the captured states, order, send function and scope.
 */
package com.bravotix.oms.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.bravotix.oms.data.BravotixOrder

import kotlinx.coroutines.CoroutineScope

internal fun SendButton(
    sending: MutableState<Boolean>,
    minutes: MutableState<Int>,
    draft: MutableState<String>,
    busy: MutableState<Boolean>,
    order: BravotixOrder,
    sendOrder: suspend (BravotixOrder, Boolean, Int) -> String?,
    scope: CoroutineScope,
): @Composable () -> Unit = {
    TextButton(
        onClick = remember(
            sending,
            minutes,
            draft,
            scope,
            sendOrder,
            order,
            busy,
        ) {
            // The handler is keyed on all seven arguments, so a new one is made only when one of
            // those objects is replaced, not when a state's value changes.
            SendAction(
                sending,
                minutes,
                draft,
                busy,
                order,
                sendOrder,
                scope
            )
        },
    ) {
        Text("Send")
    }
}
