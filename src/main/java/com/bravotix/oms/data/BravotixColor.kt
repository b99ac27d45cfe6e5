package com.bravotix.oms.data

import kotlinx.serialization.Serializable

/**
 * Color definition with RGB values
 */
@Serializable
data class BravotixColor(
    val red: Double,
    val green: Double,
    val blue: Double
)
