/*
 * Passes each incoming text message straight to the source's handle function.
 */
package com.bravotix.oms.data.cloud

internal fun CloudDataSource.handleMessage(text: String) {
    handle(text)
}
