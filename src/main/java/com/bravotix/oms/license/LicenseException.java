/*
 * Checked exception for license failures whose message comes from either a LicenseError or
 * caller-supplied text.
 */
package com.bravotix.oms.license;

public final class LicenseException extends Exception {
    public final String message;

    public LicenseException(LicenseError error) {
        super(error.message);
        this.message = error.message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    /**
     * The error is not stored here; only the given message is kept.
     */
    public LicenseException(LicenseError error, String message) {
        super(message);
        this.message = message;
    }
}
