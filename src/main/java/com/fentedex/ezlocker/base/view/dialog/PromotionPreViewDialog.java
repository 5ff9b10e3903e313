/*
 * Shows a promotion preview prompt. Creating it records a "promotion_preview" flag in the local
 * settings. Continuing broadcasts "action_promotion_notification", starts ScreenLockService and
 * closes the dialog, while cancelling only closes it.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

public class PromotionPreViewDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;

    public PromotionPreViewDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion_preview);
        findViewById(R.id.screen_preview_cancel).setOnClickListener(this);
        findViewById(R.id.screen_preview_continue).setOnClickListener(this);
        // Written synchronously with commit on every onCreate, whichever button the user later
        // presses.
        SettingsPrefs.getLocalSettings(mContext).edit().putBoolean("promotion_preview", true).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_preview_cancel:
                dismiss();
                break;
            case R.id.screen_preview_continue:
                // The broadcast is sent before the service starts; both use the Context passed to
                // the constructor.
                mContext.sendBroadcast(new Intent("action_promotion_notification"));
                ScreenLockService.start(mContext);
                dismiss();
                break;
            default:
                break;
        }
    }
}
