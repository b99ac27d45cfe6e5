/*
 * Reasons a license check can fail, each carrying user-facing text that LicenseException uses as
 * its default message.
 */
package com.bravotix.oms.license;

public enum LicenseError {
    INVALID_KEY("Invalid license key"),
    REVOKED("This license key has been revoked"),
    EXPIRED("This license has expired"),
    DEVICE_MISMATCH("This key is already registered to another device"),
    TYPE_MISMATCH("This key is not an OMS license key"),
    NETWORK("Please check your network connection"),
    SERVER("Server error");

    /**
     * Becomes the exception message when no custom text is supplied.
     */
    public final String message;

    LicenseError(String str) {
        this.message = str;
    }
}
