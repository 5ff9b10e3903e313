/*
 * Declares a callback that receives the index of a selected page.
 */
package com.fentedex.ezlocker.base.fragment;

public interface  PageSwitchListener {
    public void onTargetSelected(int index);
}
