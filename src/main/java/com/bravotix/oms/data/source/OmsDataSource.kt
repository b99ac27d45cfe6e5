package com.bravotix.oms.data.source

import com.bravotix.oms.data.BravotixKdsPolicy
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderStatus
import kotlinx.coroutines.flow.StateFlow

/**
 * Order source contract: all state is exposed as StateFlow. start suspends, while stop, refresh
 * and the update calls do not.
 */
interface OmsDataSource {
    val connectionStatus: StateFlow<String>

    val orders: StateFlow<List<BravotixOrder>>

    val policy: StateFlow<BravotixKdsPolicy>

    val isConnected: StateFlow<Boolean>

    fun refresh()

    fun sendPickup(order: BravotixOrder)

    suspend fun start()

    fun stop()

    fun updateOrderItems(order: BravotixOrder)

    fun updateOrderStatus(order: BravotixOrder, newStatus: BravotixOrderStatus)
}
