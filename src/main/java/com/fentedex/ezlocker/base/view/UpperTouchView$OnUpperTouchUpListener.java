package com.fentedex.ezlocker.base.view;

/**
 * Callback type stored through UpperTouchView.setOnTouchUpListener.
 */
public interface UpperTouchView$OnUpperTouchUpListener {
    public void touchUp();
}
