/*
 * Defines the app's status, connection, surface and theme colors as packed longs, each converted
 * once through Compose's Color(long). Several constants repeat a literal: StatusReceived,
 * ConnectionUp and OmsSecondary; StatusCancelled and ConnectionDown; StatusPickedUp and
 * StatusGeneric; StatusPreparing and OmsPrimary; SurfacePanel and OmsOnPrimary. Editing one of
 * them leaves its twins unchanged.
 */
package com.bravotix.oms.ui.theme;

public abstract class ColorKt {
    public static final long StatusHolding = androidx.compose.ui.graphics.ColorKt.Color(4293310464L);
    public static final long StatusReceived = androidx.compose.ui.graphics.ColorKt.Color(4281648985L);
    public static final long StatusPreparing = androidx.compose.ui.graphics.ColorKt.Color(4278221567L);
    public static final long StatusCompleted = androidx.compose.ui.graphics.ColorKt.Color(4289680094L);
    public static final long StatusPickedUp = androidx.compose.ui.graphics.ColorKt.Color(4287532691L);
    public static final long StatusCancelled = androidx.compose.ui.graphics.ColorKt.Color(4294916912L);
    public static final long StatusGeneric = androidx.compose.ui.graphics.ColorKt.Color(4287532691L);
    public static final long ConnectionUp = androidx.compose.ui.graphics.ColorKt.Color(4281648985L);
    public static final long ConnectionDown = androidx.compose.ui.graphics.ColorKt.Color(4294916912L);
    public static final long SurfaceBackground = androidx.compose.ui.graphics.ColorKt.Color(4294111991L);
    public static final long SurfacePanel = androidx.compose.ui.graphics.ColorKt.Color(4294967295L);
    public static final long SurfaceCardAlt = androidx.compose.ui.graphics.ColorKt.Color(4294440951L);
    /**
     * These three are assigned in the static block below, which runs as part of class
     * initialization, so they are set before any outside read.
     */
    public static final long OmsPrimary;
    public static final long OmsOnPrimary;
    public static final long OmsSecondary;

    static {
        OmsPrimary = androidx.compose.ui.graphics.ColorKt.Color(4278221567L);
        OmsOnPrimary = androidx.compose.ui.graphics.ColorKt.Color(4294967295L);
        OmsSecondary = androidx.compose.ui.graphics.ColorKt.Color(4281648985L);
    }
}
