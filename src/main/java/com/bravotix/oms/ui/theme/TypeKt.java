package com.bravotix.oms.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.DpKt;

public abstract class TypeKt {
    public static final Typography AppTypography;

    static {
        FontFamily.Companion.getClass();
        FontWeight.Companion.getClass();
        FontWeight fontWeight = FontWeight.Bold;
        // The four styles step down 24, 20, 16 and 14 sp, with weights Bold, SemiBold, Normal and
        // Medium. AppTypography is built once when the class loads.
        TextStyle textStyle = new TextStyle(0L, DpKt.getSp(24), fontWeight, 0L, 0, 0L, 16777177);
        FontWeight fontWeight2 = FontWeight.SemiBold;
        TextStyle textStyle2 = new TextStyle(0L, DpKt.getSp(20), fontWeight2, 0L, 0, 0L, 16777177);
        TextStyle textStyle3 = new TextStyle(0L, DpKt.getSp(16), FontWeight.Normal, 0L, 0, 0L, 16777177);
        TextStyle textStyle4 = new TextStyle(0L, DpKt.getSp(14), FontWeight.Medium, 0L, 0, 0L, 16777177);
        AppTypography = new Typography(textStyle, textStyle2, textStyle3, textStyle4, 27967);
    }
}
