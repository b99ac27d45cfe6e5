/*
 * Declares no members, so instances carry no state or behavior.
 */
package com.bravotix.oms.ui.theme;

public final class Appearance$Companion {
}
