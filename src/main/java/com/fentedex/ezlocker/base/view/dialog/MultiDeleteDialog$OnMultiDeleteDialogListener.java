package com.fentedex.ezlocker.base.view.dialog;

/**
 * Callback fired when the user confirms deletion in MultiDeleteDialog.
 */
public interface MultiDeleteDialog$OnMultiDeleteDialogListener {
    void Delete();
}
