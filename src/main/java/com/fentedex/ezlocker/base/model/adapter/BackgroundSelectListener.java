/*
 * Called by BackgroundAdapter once a delete leaves no deletable wallpapers.
 */
package com.fentedex.ezlocker.base.model.adapter;

public interface BackgroundSelectListener {
    public void onSelected();
}
