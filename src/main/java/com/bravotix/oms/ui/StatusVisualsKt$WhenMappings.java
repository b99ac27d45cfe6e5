/*
 * Fills two int tables once, at class load, giving each order status and each order type a fixed
 * case number that a switch can branch on instead of the enum constant itself.
 */
package com.bravotix.oms.ui;

import com.bravotix.oms.data.BravotixOrderStatus;
import com.bravotix.oms.data.BravotixOrderType;

/**
 * Lookup tables for switching on BravotixOrderStatus and BravotixOrderType. The slot at each constant's
 * ordinal holds a 1-based case number, and 0 means no case matches.
 */
public abstract class StatusVisualsKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized from values(), so every ordinal has a slot, and any constant not assigned below
        // keeps 0.
        int[] statusMapping = new int[BravotixOrderStatus.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own slot at 0 instead of stopping the whole table
        // from loading.
        try {
            statusMapping[BravotixOrderStatus.HOLDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.RECEIVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.COMPLETED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.PICKEDUP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.DELIVERED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.CANCELLED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, a RESUMED order's slot holds 9, so a switch on
            // $EnumSwitchMapping$0[status.ordinal()] takes its ninth case.
            statusMapping[BravotixOrderStatus.RESUMED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.NONE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.ALL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.VOID.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[BravotixOrderStatus.REFUND.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every slot has been attempted.
        $EnumSwitchMapping$0 = statusMapping;
        // The same scheme for order types, from DINE_IN as 1 through DELIVERY as 5.
        int[] typeMapping = new int[BravotixOrderType.values().length];
        try {
            typeMapping[BravotixOrderType.DINE_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[BravotixOrderType.QUICK_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[BravotixOrderType.TAKE_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[BravotixOrderType.DRIVE_THRU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[BravotixOrderType.DELIVERY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = typeMapping;
    }
}
