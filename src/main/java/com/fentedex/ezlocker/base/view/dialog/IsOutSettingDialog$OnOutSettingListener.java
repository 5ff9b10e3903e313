package com.fentedex.ezlocker.base.view.dialog;

/**
 * Callback fired when the user confirms with OK in IsOutSettingDialog.
 */
public interface IsOutSettingDialog$OnOutSettingListener {
    public void finish();
}
