/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook), not the SDK: Facebook's services
 * can't be had here. The stand-in share dialog starts no activity for a result, so no result is
 * ever for this manager and onActivityResult answers false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** True when the result belonged to a Facebook request and was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
