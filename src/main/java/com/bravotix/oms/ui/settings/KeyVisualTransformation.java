/*
 * Shows key text through SettingsScreenKt.formatKey and maps cursor offsets between the raw and
 * the displayed text. One stateless object serves as both the transformation and its offset
 * mapping.
 */
package com.bravotix.oms.ui.settings;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

public final class KeyVisualTransformation implements VisualTransformation, OffsetMapping {
    public static final KeyVisualTransformation INSTANCE = new KeyVisualTransformation();

    @Override // androidx.compose.ui.text.input.VisualTransformation
    public TransformedText filter(AnnotatedString text) {
        text.getClass();
        TransformedText transformedText = new TransformedText(new AnnotatedString(SettingsScreenKt.formatKey(text.getText()), java.util.Collections.emptyList(), java.util.Collections.emptyList()), new KeyVisualTransformation());
        return transformedText;
    }

    // One separator is inserted after every group of four characters.
    @Override // androidx.compose.ui.text.input.OffsetMapping
    public final int originalToTransformed(int offset) {
        // Zero or negative offsets map to 0. Raw offset 4 stays 4, before the first separator, and
        // offset 5 becomes 6.
        if (offset <= 0) {
            return 0;
        }
        return ((offset - 1) / 4) + offset;
    }

    @Override // androidx.compose.ui.text.input.OffsetMapping
    public final int transformedToOriginal(int offset) {
        if (offset <= 0) {
            return 0;
        }
        // Reverses the mapping above: displayed 6 maps to 5, and 5 maps to 4, so a cursor just
        // past a separator lands after the fourth raw character.
        return offset - (offset / 5);
    }
}
