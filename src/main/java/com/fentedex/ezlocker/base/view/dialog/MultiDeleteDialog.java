/*
 * Asks the user to confirm deleting the selected items, choosing singular or plural wording from
 * the list size. Confirmation is reported through OnMultiDeleteDialogListener.Delete before the
 * dialog dismisses. Only the list's size is read; its elements are not touched here.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

import java.util.List;

public class MultiDeleteDialog extends BaseDialog implements View.OnClickListener {

    private Context                          mContext;
    /**
     * Kept by reference and read only in onCreate, so the size shown is whatever the list holds
     * when the dialog is first created.
     */
    private List                             mSelectedMap;
    OnMultiDeleteDialogListener listener;
    private LinearLayout                     dialog_cancel;
    private LinearLayout                     dialog_save;
    private TextView                         multidelete_content;

    public MultiDeleteDialog(Context context, List selectedMap) {
        super(context);
        mContext = context;
        mSelectedMap = selectedMap;
    }

    public void setListener(OnMultiDeleteDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multidelete);
        multidelete_content = (TextView) findViewById(R.id.multidelete_content);
        dialog_cancel = (LinearLayout) findViewById(R.id.multidelete_dialog_cancel);
        dialog_save = (LinearLayout) findViewById(R.id.multidelete_dialog_save);

        dialog_cancel.setOnClickListener(this);
        dialog_save.setOnClickListener(this);

        // Exactly one item uses the singular string. Any other size, including zero, fills the
        // plural format string with the size; for example, 3 selected items produce the plural
        // text with 3 inserted.
        if (mSelectedMap.size() == 1) {
            multidelete_content.setText(mContext.getString(R.string.selfie_delete_dialog_message_single));
        } else {
            multidelete_content.setText(mContext.getString(R.string.selfie_delete_dialog_message_multi, mSelectedMap.size()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multidelete_dialog_cancel:
                dismiss();
                break;
            case R.id.multidelete_dialog_save:
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing. setListener must have been called first, because the listener is used
                // without a check.
                listener.Delete();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnMultiDeleteDialogListener {
        void Delete();
    }
}
