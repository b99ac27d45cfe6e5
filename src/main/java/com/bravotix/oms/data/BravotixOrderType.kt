/*
 * Enumerates order types: each constant is encoded by its camelCase SerialName, with displayName
 * as a short label and displayTitle as a heading; QUICK_ORDER uses the same text for both.
 */
package com.bravotix.oms.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the order type
 */
@Serializable
enum class BravotixOrderType(val displayName: String, val displayTitle: String) {
    @SerialName("dineIn") DINE_IN("Dine-In", "Dine-In Order"),
    @SerialName("quickOrder") QUICK_ORDER("Quick Order", "Quick Order"),
    @SerialName("takeOut") TAKE_OUT("Take-out", "Take-out Order"),
    @SerialName("driveThru") DRIVE_THRU("Drive Thru", "Drive Thru Order"),
    @SerialName("delivery") DELIVERY("Delivery", "Delivery Order")
}
