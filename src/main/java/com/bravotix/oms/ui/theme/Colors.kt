/*
 * Turns each packed colour Long held by ColorKt into a Compose Color once, when the class loads,
 * for the board's order statuses, connection state, surfaces and brand.
 */
package com.bravotix.oms.ui.theme

import androidx.compose.ui.graphics.Color

// Kotlin views of the packed colour values that ColorKt.java holds as longs.
val StatusHolding = Color(ColorKt.StatusHolding.toULong())
/**
 * toULong only reinterprets the Long's bits, so a value whose top bit is set, which makes the Long
 * negative, still reaches Color's packed-value constructor unchanged.
 */
val StatusReceived = Color(ColorKt.StatusReceived.toULong())
val StatusPreparing = Color(ColorKt.StatusPreparing.toULong())
val StatusCompleted = Color(ColorKt.StatusCompleted.toULong())
val StatusPickedUp = Color(ColorKt.StatusPickedUp.toULong())
val StatusCancelled = Color(ColorKt.StatusCancelled.toULong())
val StatusGeneric = Color(ColorKt.StatusGeneric.toULong())
val ConnectionUp = Color(ColorKt.ConnectionUp.toULong())
val ConnectionDown = Color(ColorKt.ConnectionDown.toULong())
val SurfaceBackground = Color(ColorKt.SurfaceBackground.toULong())
val SurfacePanel = Color(ColorKt.SurfacePanel.toULong())
val SurfaceCardAlt = Color(ColorKt.SurfaceCardAlt.toULong())
val OmsPrimary = Color(ColorKt.OmsPrimary.toULong())
val OmsOnPrimary = Color(ColorKt.OmsOnPrimary.toULong())
val OmsSecondary = Color(ColorKt.OmsSecondary.toULong())
