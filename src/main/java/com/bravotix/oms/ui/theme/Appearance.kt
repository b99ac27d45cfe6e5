package com.bravotix.oms.ui.theme

/** How the app looks; [rawValue] is what SettingsStore keeps ("System" for SYSTEM). */
enum class Appearance(val rawValue: String) {
    LIGHT("Light"),
    DARK("Dark"),
    SYSTEM("System"),
}
