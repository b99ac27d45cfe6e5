/*
 * Gives part divided by total as a Float, or 0f if total ≤ 0.
 */
package com.bravotix.oms.ui.components

internal class RatioFraction(
    private val total: Int,
    private val part: Int,
) : Function0<Float> {
    override operator fun invoke(): Float =
        if (total > 0) part.toFloat() / total else 0f
}
