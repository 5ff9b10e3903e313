/*
 * Listener contract with start and stop notifications only.
 */
package com.fentedex.ezlocker.base.manager;

public interface LifecycleCallback {

    public void onStart();

    public void onStop();

}
