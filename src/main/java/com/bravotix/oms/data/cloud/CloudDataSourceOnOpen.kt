/*
 * Marks the source connected and resets the retry count to zero.
 */
package com.bravotix.oms.data.cloud

internal fun CloudDataSource.handleOpen() {
    _isConnected.value = true
    _connectionStatus.value = "Connected"
    retryCount = 0
}
