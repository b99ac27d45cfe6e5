/*
 * Empty holder type for OmsApplication's static Companion field; it declares no members.
 */
package com.bravotix.oms;

public final class OmsApplication$Companion {}
