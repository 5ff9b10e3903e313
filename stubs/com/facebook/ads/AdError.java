/*
 * Stand-in for Facebook Audience Network's AdError (com.facebook.ads), not the SDK: ad services
 * are not rebuilt here. The stand-in loader only ever reports NO_FILL.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
