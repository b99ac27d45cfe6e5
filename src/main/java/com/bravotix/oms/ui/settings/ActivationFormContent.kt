/*
 * Builds the body of a license activation card as a lambda run inside a ColumnScope. It shows a
 * license-key field, a device-name field, helper text with the device id, an optional error line
 * and a submit button. All state lives in MutableState holders passed in by the caller, so the
 * lambda reads and writes them and recomposes when they change. Typing in the key clears any
 * error. The button sets submitting, clears the error and calls onActivate with the key, the name
 * and a result callback.
 */
package com.bravotix.oms.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.bravotix.oms.MainActivityLambda4

// 라이선스 활성화 카드 내용: 라이선스 키, 기기 이름, 오류 표시, 활성화 버튼
internal fun activationFormContent(
    deviceId: String,
    canSubmit: Boolean,
    onActivate: (String, String, (String?) -> Unit) -> Unit,
    licenseKey: MutableState<String>,
    error: MutableState<String?>,
    deviceName: MutableState<String>,
    submitting: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    OutlinedTextField(
        value = licenseKey.value,
        onValueChange = {
            licenseKey.value = it
            error.value = null
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("License key") },
        isError = error.value != null,
        visualTransformation = KeyVisualTransformation.INSTANCE,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Ascii
        ),
        singleLine = true,
        shape = RoundedCornerShape(12.dp)
    )
    OutlinedTextField(
        value = deviceName.value,
        onValueChange = { deviceName.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Device name") },
        singleLine = true,
        shape = RoundedCornerShape(12.dp)
    )
    HelperText("Names this device in the admin console and to other devices in the store")
    DeviceIdInline(deviceId)
    val errorText = error.value
    if (errorText != null) {
        // Shown only while error holds a non-null message. The key field's isError reads the same
        // value, so the field's error styling and this line appear and clear together.
        HelperText(errorText, true)
    }
    Button(
        onClick = {
            submitting.value = true
            error.value = null
            onActivate(licenseKey.value, deviceName.value) { result ->
                error.value = result
                // Within this lambda, only this callback resets submitting. onActivate must
                // therefore call it on every outcome, with null on success or a message on
                // failure, or the button stays disabled.
                submitting.value = false
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = canSubmit && !submitting.value,
        shape = RoundedCornerShape(12.dp)
    ) {
        // While a request is in flight a spinner shows beside the label, and enabled is false,
        // so a second tap cannot start a duplicate activation.
        MainActivityLambda4(submitting, 1).invoke(this, currentComposer, 0)
    }
}
