package com.bravotix.oms.data

import kotlinx.serialization.Serializable

/**
 * Command types for the BRAVOTIX protocol
 */
@Serializable
enum class BravotixCommand {
    // New order
    NEW,
    
    // Update order
    UPDATEORDER,
    
    // Update item
    UPDATEITEM,
    
    // Acknowledgment response
    ACK,
    
    // Heartbeat/keepalive
    PING,
    
    /**
     * These constants have no SerialName, so each is encoded by its exact name, and renaming one
     * changes the wire format.
     */
    REQUESTKDS,
    
    REQUESTOSB,
    
    REQUESTOMS,
    
    RESPONSE,
    
    NEWCFD,
    
    POLICY,
    
    RESET,
    
    // Pickup notification
    PICKUP
}
