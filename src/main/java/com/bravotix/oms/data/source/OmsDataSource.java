package com.bravotix.oms.data.source;

/**
 * Order source contract: all state is exposed as StateFlow. start suspends (it takes a
 * Continuation), while stop, refresh and the update calls do not.
 */
public interface OmsDataSource {
    kotlinx.coroutines.flow.StateFlow getConnectionStatus();

    kotlinx.coroutines.flow.StateFlow getOrders();

    kotlinx.coroutines.flow.StateFlow getPolicy();

    kotlinx.coroutines.flow.StateFlow isConnected();

    void refresh();

    void sendPickup(com.bravotix.oms.data.BravotixOrder bravotixOrder);

    Object start(kotlin.coroutines.Continuation continuation);

    void stop();

    void updateOrderItems(com.bravotix.oms.data.BravotixOrder bravotixOrder);

    void updateOrderStatus(com.bravotix.oms.data.BravotixOrder bravotixOrder, com.bravotix.oms.data.BravotixOrderStatus bravotixOrderStatus);
}
