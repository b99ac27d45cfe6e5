/*
 * Waits the dismiss delay, then drops every order with that id and removes its entry from
 * removalJobs.
 */
package com.bravotix.oms.data.cloud

import kotlinx.coroutines.delay

internal suspend fun CloudDataSource.removeOrderAfterDelay(
    dismissMillis: Long,
    orderId: String,
) {
    delay(dismissMillis)
    _orders.value = _orders.value.filterNot { it.orderId == orderId }
    removalJobs.remove(orderId)
}
