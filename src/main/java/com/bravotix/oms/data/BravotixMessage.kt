/*
 * Serializable message pairing a command and device type with nullable payloads: an order list, a
 * CFD order or a KDS policy.
 */
package com.bravotix.oms.data

import com.bravotix.oms.util.IsoInstantSerializer
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * An omitted id or createdAt defaults to a fresh random UUID and the current instant.
 */
@Serializable
data class BravotixMessage(
    val id: String = UUID.randomUUID().toString(),
    val cmd: BravotixCommand,
    val deviceName: String = "",
    val deviceType: BravotixDeviceType,
    @Serializable(with = IsoInstantSerializer::class)
    val createdAt: Instant = Instant.now(),

    val payload: List<BravotixOrder>? = null,
    val payloadCFD: BravotixCfdOrder? = null,
    val payloadKDSPolicy: BravotixKdsPolicy? = null
)
