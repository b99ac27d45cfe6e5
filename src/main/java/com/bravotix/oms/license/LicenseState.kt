package com.bravotix.oms.license

/**
 * License status of the app: Checking, NotActivated, Valid, GracePeriod or Locked.
 */
sealed interface LicenseState {
    /**
     * Initial state until the first license check finishes.
     */
    data object Checking : LicenseState
    data object NotActivated : LicenseState
    /**
     * Carries the license info; delivery access is read from the license separately rather than
     * from this state.
     */
    data class Valid(val info: LicenseInfo) : LicenseState
    /** License info plus the number of days left in the grace period. */
    data class GracePeriod(val info: LicenseInfo, val daysLeft: Int) : LicenseState
    /** Hard lockout. [reason] explains why. */
    data class Locked(val reason: String) : LicenseState
}
