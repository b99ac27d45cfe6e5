/*
 * Marks the source disconnected and records the failure's message as its status.
 */
package com.bravotix.oms.data.cloud

internal fun CloudDataSource.handleFailure(t: Throwable) {
    _isConnected.value = false
    _connectionStatus.value = "Disconnected: ${t.message}"
}
