/*
 * Defines the item states used by the protocol: each one travels in JSON as the lowercase name in
 * its @SerialName, while displayName keeps the uppercase label.
 */
package com.bravotix.oms.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Item status states for the BRAVOTIX protocol
 */
@Serializable
enum class BravotixItemStatus(val displayName: String) {
    @SerialName("received")
    RECEIVED("RECEIVED"),
    
    @SerialName("preparing")
    PREPARING("PREPARING"),
    
    @SerialName("completed")
    COMPLETED("COMPLETED"),
    
    @SerialName("delivered")
    DELIVERED("DELIVERED"),
    
    @SerialName("cancelled")
    CANCELLED("CANCELLED"),
    
    /**
     * NONE is a real value that is written as "none" in JSON, so it is not the same as a null or
     * missing status.
     */
    @SerialName("none")
    NONE("NONE")
}
