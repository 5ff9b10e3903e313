package com.fentedex.ezlocker.base.view;

/**
 * Callback type stored through UnderExtendTouchView.setOnTouchUpListener.
 */
public interface UnderExtendTouchView$OnUnderExtendTouchUpListener {
    public void touchUp();
}
