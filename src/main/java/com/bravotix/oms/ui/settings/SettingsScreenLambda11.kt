/*
 * Renders the device-information settings card in one of two roles, chosen by classId. With 0 it
 * wraps a second instance of itself, built with classId 1, as remembered content and passes that
 * to SettingsCard. With any other value it draws the card body: an editable device-name field
 * bound to state, helper text that becomes an error message when isError is set, a divider, and a
 * read-only device ID row with its own helper text. Edits write into state first and then notify
 * onChange.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import com.bravotix.oms.composeIn
import com.bravotix.oms.composableOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

class SettingsScreenLambda11(
    @JvmField val state: MutableState<String>,
    @JvmField val onChange: Function1<String, Unit>,
    @JvmField val isError: Boolean,
    @JvmField val deviceId: String,
    @JvmField val classId: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(columnScope: ColumnScope, composer: Composer, i: Int) {
        // The body is skipped only when bit 0 of i is clear, bit 4 is set and the composer reports
        // skipping. For example, i = 16 while skipping jumps to skipToGroupEnd, and i = 17 always
        // runs the body.
        if ((i and 17) != 16 || !composer.skipping) {
            when (classId) {
                // Outer card holding the device information content
                0 -> {
                    val cardContent = composer.composeIn {
                        // The nested instance with classId 1 supplies the card's inner content, so
                        // the same class draws both the frame and the body. The numeric key ties
                        // the remembered lambda to this call site across recompositions.
                        rememberComposableLambda(
                            -1583556081, true,
                            SettingsScreenLambda11(state, onChange, isError, deviceId, 1),
                        )
                    }
                    composer.composeIn {
                        SettingsCard(
                            "Device Information", Icons.Filled.Tablet, AccentDevice, null,
                            composableOf(cardContent),
                        )
                    }
                }
                else -> {
                    val strInvoke = state.value
                    val roundedCornerShape = RoundedCornerShape(12.dp)
                    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.None)
                    val modifierFillMaxWidth = Modifier.fillMaxWidth(1.0f)
                    // The change handler is rebuilt only when state or onChange differ from the
                    // last composition, or on first composition when the slot holds
                    // Composer.Empty. Otherwise the remembered closure is reused, so
                    // OutlinedTextField keeps receiving the same callback.
                    val zChanged = composer.changed(state) or composer.changed(onChange)
                    val mutableState = state
                    val function1 = onChange
                    var objRememberedValue = composer.rememberedValue()
                    if (zChanged || objRememberedValue === Composer.Empty) {
                        // Writing state before calling function1 makes the field show the typed
                        // text whatever the callback then does.
                        objRememberedValue = { name: String ->
                            mutableState.value = name
                            function1.invoke(name)
                        }
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    val onValueChange = objRememberedValue as Function1<String, Unit>
                    composer.composeIn {
                        OutlinedTextField(
                            strInvoke, onValueChange, modifierFillMaxWidth,
                            label = `ComposableSingletons$SettingsScreenKt`.`lambda$408539573` as @Composable () -> Unit,
                            isError = isError, keyboardOptions = keyboardOptions, singleLine = true, shape = roundedCornerShape,
                        )
                    }
                    composer.composeIn {
                        HelperText(
                            if (isError) "Device Name is required." else "Other devices on the network recognize this device by this name.",
                            isError,
                        )
                    }
                    // The divider uses the theme's outlineVariant at 60% opacity, read from the
                    // current color scheme on every pass.
                    val dividerColor = composer.consume(LocalColorScheme).outlineVariant.copy(alpha = 0.6f)
                    composer.composeIn { HorizontalDivider(color = dividerColor) }
                    // A blank or whitespace-only deviceId shows a dash instead of an empty value.
                    // For example, "  " becomes "–".
                    composer.composeIn { KeyValueRow("Device ID", if (!deviceId.isBlank()) deviceId else "–") }
                    composer.composeIn {
                        HelperText(
                            "A unique identifier used to recognize this device across the network.",
                            false,
                        )
                    }
                }
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
