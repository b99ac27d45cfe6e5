package com.bravotix.oms.data

import kotlinx.serialization.Serializable

/** Display policy sent with POLICY messages; [dismissTime] is how long, in seconds, a picked-up order stays. */
@Serializable
data class BravotixKdsPolicy(
    val dismissTime: Int = 5,
)
