/*
 * Shows the description of an available update with two choices: OK starts the update through the
 * UpdateChecker and closes, while Later only closes.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.update.checker.UpdateChecker;
import com.fentedex.ezlocker.R;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    private UpdateChecker updateManager;
    private TextView updateDesc;
    private LinearLayout update_dialog_ok;
    private LinearLayout update_dialog_later;

    public UpdateDialog(Context context, UpdateChecker updateManager) {
        super(context);
        this.updateManager = updateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        updateDesc = (TextView) findViewById(R.id.update_desc);
        // getUpdateInfo must already hold a result when the dialog is shown, because its
        // description is read directly into the text view.
        updateDesc.setText(updateManager.getUpdateInfo().getDescription());
        update_dialog_ok = (LinearLayout) findViewById(R.id.update_dialog_ok);
        update_dialog_ok.setOnClickListener(this);
        update_dialog_later = (LinearLayout) findViewById(R.id.update_dialog_later);
        update_dialog_later.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_ok:
                // startUpdate runs before dismiss, so the update begins while the dialog is still
                // on screen.
                updateManager.startUpdate();
                dismiss();
                break;
            case R.id.update_dialog_later:
                dismiss();
                break;
            default:
                break;
        }
    }
}
