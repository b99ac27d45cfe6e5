package com.bravotix.oms.license

/** Services a license can enable; [rawValue] is the key in LicenseInfo.features. */
enum class LicenseService(val rawValue: String, val label: String, val fullName: String) {
    DELIVERY_INTEGRATION("deliveryIntegration", "Delivery", "Delivery app integration"),
}
