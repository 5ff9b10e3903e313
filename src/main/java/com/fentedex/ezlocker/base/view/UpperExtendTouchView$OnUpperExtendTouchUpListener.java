package com.fentedex.ezlocker.base.view;

/**
 * Callback type stored through UpperExtendTouchView.setOnTouchUpListener.
 */
public interface UpperExtendTouchView$OnUpperExtendTouchUpListener {
    public void touchUp();
}
