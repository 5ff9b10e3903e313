/*
 * Stand-in for Facebook Audience Network's AdError (com.facebook.ads), not the SDK: ad services
 * are not rebuilt here. The stand-in loader only ever reports NO_FILL.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
