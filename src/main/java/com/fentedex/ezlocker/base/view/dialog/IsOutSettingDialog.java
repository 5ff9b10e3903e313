/*
 * Shows a two-button confirmation dialog. Confirming dismisses it and then calls the registered
 * OnOutSettingListener.finish, while cancelling only dismisses it.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;

public class IsOutSettingDialog extends BaseDialog implements View.OnClickListener {

    private Context           mContext;
    private LinearLayout      outsetting_dialog_cancel;
    private LinearLayout      outsetting_dialog_ok;
    /**
     * onClick calls finish on this directly, so setListener has to be called before the user can
     * press the confirm button.
     */
    public OnOutSettingListener listener;

    public IsOutSettingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setListener(OnOutSettingListener listener) {
        this.listener = listener;
    }

    /**
     * The views exist only after setContentView, so the button lookups and click wiring happen
     * here rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_setting);
        outsetting_dialog_cancel = (LinearLayout) findViewById(R.id.outsetting_dialog_cancel);
        outsetting_dialog_ok = (LinearLayout) findViewById(R.id.outsetting_dialog_ok);
        outsetting_dialog_cancel.setOnClickListener(this);
        outsetting_dialog_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outsetting_dialog_ok:
                // dismiss runs before the callback, so finish is invoked with the dialog already
                // closing.
                dismiss();
                listener.finish();
                break;
            case R.id.outsetting_dialog_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fired only from the confirm button; the cancel button never reaches it.
     */
    public interface OnOutSettingListener {
        public void finish();
    }
}
