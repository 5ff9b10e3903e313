package com.fentedex.ezlocker.base.view.dialog;

/**
 * Receives the chosen value from 1 to 6 after it has been stored and the dialog has been
 * dismissed.
 */
public interface SecurityNumberDialog$OnSecurityNumberListener {
    public void getnumber(int number);
}
