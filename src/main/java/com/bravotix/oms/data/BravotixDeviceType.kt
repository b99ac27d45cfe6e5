package com.bravotix.oms.data

import kotlinx.serialization.Serializable

/**
 * Device role/type in the BRAVOTIX ecosystem
 */
@Serializable
enum class BravotixDeviceType {
    // Point of Sale system
    POS,
    
    // Kitchen Display System
    KDS,
    
    // Order Status Board
    OSB,
    
    // Customer Facing Display
    CFD,
    
    // Order Management System
    OMS,

    // Fallback for unknown or unset types
    UNKNOWN
}
