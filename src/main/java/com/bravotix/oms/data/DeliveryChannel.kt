/*
 * Describes a delivery provider for display and builds one from a raw id and an optional name. The
 * label, icon key and ARGB tint come from a fixed catalog of known providers, with fallbacks for
 * ids the catalog lacks.
 */
package com.bravotix.oms.data

data class DeliveryChannel(
    val providerId: String,
    val displayName: String,
    val iconKey: String,
    val tintArgb: Long,
) {
    companion object {
        /**
         * Tints are opaque ARGB values with an FF alpha byte, and they are held as Long because
         * literals this large exceed the Int range.
         */
        data class Entry(val name: String, val icon: String, val tint: Long)

        /**
         * Known delivery providers keyed by their lowercase id.
         */
        private val catalog: Map<String, Entry> = mapOf(
            "online" to Entry("Online", "globe", 0xFF0E7C86),
            "grubhub" to Entry("GrubHub", "restaurant", 0xFFF05C21),
            "ubereats" to Entry("Uber Eats", "car", 0xFF08AE4F),
            "doordash" to Entry("DoorDash", "bike", 0xFFEB3D33),
            "postmates" to Entry("Postmates", "box", 0xFF000000),
            "chownow" to Entry("ChowNow", "takeout", 0xFF3373E8),
            "ezcater" to Entry("ezCater", "tray", 0xFFD95400),
        )

        /**
         * Returns null for a null or blank id. The id is trimmed and lowercased, so " DoorDash "
         * matches "doordash". A non-blank displayName overrides the catalog name. An unknown id
         * such as "foodco" becomes "Foodco", with icon "bag" and the fallback tint.
         */
        fun from(providerId: String?, displayName: String?): DeliveryChannel? {
            val norm = providerId?.trim()?.lowercase().orEmpty()
            if (norm.isEmpty()) return null
            val entry = catalog[norm]
            val name = when {
                !displayName.isNullOrBlank() -> displayName.trim()
                entry != null -> entry.name
                else -> norm.replaceFirstChar { it.uppercase() }
            }
            return DeliveryChannel(
                providerId = norm,
                displayName = name,
                iconKey = entry?.icon ?: "bag",
                tintArgb = entry?.tint ?: 0xFF5C6BC0,
            )
        }
    }
}
