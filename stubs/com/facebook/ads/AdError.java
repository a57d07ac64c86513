// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

/** Why a load failed. The stand-ins only ever answer with NO_FILL. */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        // errorCode is dropped here, while the SDK returns it from getErrorCode.
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
