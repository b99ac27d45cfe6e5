/*
 * Enumerates order statuses for kotlinx.serialization: each constant is encoded as its lowercase
 * SerialName, while displayName carries the same word in uppercase for display.
 */
package com.bravotix.oms.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the status of an order
 */
@Serializable
enum class BravotixOrderStatus(val displayName: String) {
    /**
     * The SerialName strings are the wire format, so renaming one means JSON that still holds the
     * old string fails to decode into this enum.
     */
    @SerialName("holding") HOLDING("HOLDING"),
    @SerialName("pending") PENDING("PENDING"),
    @SerialName("received") RECEIVED("RECEIVED"),
    @SerialName("preparing") PREPARING("PREPARING"),
    @SerialName("completed") COMPLETED("COMPLETED"),
    @SerialName("pickedup") PICKEDUP("PICKEDUP"),
    @SerialName("delivered") DELIVERED("DELIVERED"),
    @SerialName("cancelled") CANCELLED("CANCELLED"),
    @SerialName("resumed") RESUMED("RESUMED"),
    @SerialName("none") NONE("NONE"),
    @SerialName("all") ALL("ALL"),
    @SerialName("void") VOID("VOID"),
    @SerialName("refund") REFUND("REFUND")
}
