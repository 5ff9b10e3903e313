package com.fentedex.ezlocker.base.view.dialog;

/**
 * Receives the confirmed address once DataRemoteService.setEmail has returned without throwing.
 */
public interface New_EmailDialog$OnNewDialogListener {
    public void setEmail(String email);
}
