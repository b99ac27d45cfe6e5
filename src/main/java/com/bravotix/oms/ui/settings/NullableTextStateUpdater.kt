package com.bravotix.oms.ui.settings

import androidx.compose.runtime.MutableState

/** Closes the flag, stores the chosen value and clears the text when the value is null. */
class NullableTextStateUpdater(
    private val openState: MutableState<Boolean>,
    private val selectedState: MutableState<String?>,
    private val textState: MutableState<String>,
) : (String?) -> Unit {
    override fun invoke(newValue: String?) {
        // Closing comes first, so the picker is dismissed even when null clears the text.
        openState.value = false
        selectedState.value = newValue
        // A null choice also empties the text field; a non-null choice leaves the typed text as it
        // is.
        if (newValue == null) textState.value = ""
    }
}
