/*
 * Collects a new email address in two steps. The first button checks the format with
 * CommonUtils.isValidEmail and, if it passes, swaps the layout to a confirmation field. The
 * confirm button compares the repeated entry with the address stored from step one. On a match,
 * the address goes to DataRemoteService.setIntruderEmail and then to OnNewDialogListener.setEmail,
 * and the dialog closes. On a mismatch, a warning is shown and a TextWatcher is attached to hide
 * it when the user edits; the fields email, newemail, newemailLegth and oneTime carry state
 * between these clicks and the watcher.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

public class New_EmailDialog extends BaseDialog implements View.OnClickListener {
    Context                    mContext;
    private LinearLayout         email_cl;
    private LinearLayout         email_ok;
    private LinearLayout         email_ok_confirm;
    private EditText             dialog_email_edit;
    private EditText             dialog_email_edit_confirm;
    /**
     * Set to true on each mismatch, so the first edit that follows clears the warning.
     */
    boolean                    oneTime        = false;
    private String               dialogDesStr;
    private TextView edit_title;
    private TextView email_new_title;
    TextView             dialog_edit_warning;
    private DataRemoteService    dataRemoteService;
    private String                    email;
    private TextView mDialogDesc;
    /**
     * Snapshot of the confirmation text, together with its length below, taken on every confirm
     * click and read by the watcher.
     */
    String newemail;
    int newemailLegth;

    // Clears the mismatch warning once the confirmation field is edited again
    TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Right after a mismatch oneTime is true, so the first edit hides the warning and
            // restores the normal underline colour. Resetting oneTime lets later edits pass
            // through untouched until the next mismatch sets it again.
            if (newemail.length() != newemailLegth || oneTime) {
                oneTime = false;
                dialog_edit_warning.setVisibility(View.GONE);
                findViewById(R.id.newdialog_line_view).setBackgroundColor(mContext.getResources().getColor(R.color.dialog_edittext_line_color));
            }
        }
    };

    public New_EmailDialog(Context context, DataRemoteService dataRemoteService) {
        super(context);
        mContext = context;
        this.dataRemoteService = dataRemoteService;
    }

    /**
     * Variant taking a description; a non-null, non-empty desc makes onCreate reveal the
     * description view.
     */
    public New_EmailDialog(Context context, DataRemoteService dataRemoteService, String desc) {
        super(context);
        mContext = context;
        this.dataRemoteService = dataRemoteService;
        dialogDesStr = desc;
    }

    OnNewDialogListener listener;

    public void setListener(OnNewDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_email_new);
        email_new_title = (TextView) findViewById(R.id.email_new_title);
        dialog_edit_warning = (TextView) findViewById(R.id.dialog_edit_warning);
        dialog_email_edit = (EditText) findViewById(R.id.dialog_email_edit);
        dialog_email_edit_confirm = (EditText) findViewById(R.id.dialog_email_edit_confirm);
        email_cl = (LinearLayout) findViewById(R.id.email_cl);
        email_cl.setOnClickListener(this);
        email_ok = (LinearLayout) findViewById(R.id.email_ok);
        email_ok.setOnClickListener(this);
        edit_title = (TextView) findViewById(R.id.edit_title);
        email_ok_confirm = (LinearLayout) findViewById(R.id.email_ok_confirm);
        email_ok_confirm.setOnClickListener(this);

        // Only the view's visibility is changed here. A null or empty desc leaves the description
        // view untouched.
        if (dialogDesStr != null && !"".equals(dialogDesStr)) {
            mDialogDesc = (TextView) findViewById(R.id.et_dialog_desc);
            mDialogDesc.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_cl:
                dismiss();
                break;

            case R.id.email_ok:
                email = dialog_email_edit.getText().toString();
                // An invalid address keeps the dialog on step one and paints the underline in the
                // warning colour. A valid one stays in email and switches to step two: the first
                // field and button are hidden, and the confirmation field and button are shown
                // under new titles.
                if (!CommonUtils.isValidEmail(email)) {
                    dialog_edit_warning.setVisibility(View.VISIBLE);
                    dialog_edit_warning.setText(R.string.securityFragment_email_format);
                    findViewById(R.id.newdialog_line_view).setBackgroundColor(mContext.getResources().getColor(R.color.dialog_edittext_warning_line_color));
                } else {
                    findViewById(R.id.newdialog_line_view).setBackgroundColor(mContext.getResources().getColor(R.color.dialog_edittext_line_color));
                    email_ok.setVisibility(View.GONE);
                    email_ok_confirm.setVisibility(View.VISIBLE);
                    email_new_title.setText(R.string.securityFragment_email_confirm_account);
                    edit_title.setText(R.string.securityFragment_email_confirm_account_repeat);
                    dialog_edit_warning.setVisibility(View.GONE);
                    dialog_email_edit.setVisibility(View.GONE);
                    dialog_email_edit_confirm.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.email_ok_confirm:

                newemail = dialog_email_edit_confirm.getText().toString();
                newemailLegth = newemail.length();
                // Exact, case-sensitive String.equals against the address accepted in step one, so
                // the same address typed with different letter case counts as a mismatch.
                if (dialog_email_edit_confirm.getText().toString().equals(email)) {
                    findViewById(R.id.newdialog_line_view).setBackgroundColor(mContext.getResources().getColor(R.color.dialog_edittext_line_color));
                    dialog_edit_warning.setVisibility(View.GONE);
                    // Any exception is printed and swallowed, and the dialog still dismisses. If
                    // setIntruderEmail throws, listener.setEmail is skipped.
                    try {
                        dataRemoteService.setIntruderEmail(dialog_email_edit_confirm.getText().toString());
                        listener.setEmail(dialog_email_edit_confirm.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                } else {
                    findViewById(R.id.newdialog_line_view).setBackgroundColor(mContext.getResources().getColor(R.color.dialog_edittext_warning_line_color));
                    oneTime = true;
                    dialog_edit_warning.setVisibility(View.VISIBLE);
                    dialog_edit_warning.setText(R.string.securityFragment_email_tow_error);
                    // The watcher is attached only on this branch, so edits react only after a
                    // failed comparison.
                    dialog_email_edit_confirm.addTextChangedListener(watcher);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the confirmed address after it has been handed to DataRemoteService.
     */
    public interface OnNewDialogListener {
        public void setEmail(String email);
    }
}
