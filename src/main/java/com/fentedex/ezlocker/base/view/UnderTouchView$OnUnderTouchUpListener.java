package com.fentedex.ezlocker.base.view;

/**
 * Callback type stored through UnderTouchView.setOnTouchUpListener.
 */
public interface UnderTouchView$OnUnderTouchUpListener {
    public void touchUp();
}
