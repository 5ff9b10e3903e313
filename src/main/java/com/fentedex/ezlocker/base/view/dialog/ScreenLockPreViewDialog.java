/*
 * Shows a lock-screen preview prompt. Creating it records a "screen_lock_preview" flag in the
 * local settings. Continuing turns on the preview through DataRemoteService when a service was
 * supplied, then starts ScreenLockService and dismisses, while cancelling only dismisses.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

public class ScreenLockPreViewDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * May be null; onClick then skips the preview call and only starts the service.
     */
    private DataRemoteService mDataRemoteService ;

    public ScreenLockPreViewDialog(Context context ,DataRemoteService dataRemoteService) {
        super(context);
        mContext = context;
        mDataRemoteService = dataRemoteService ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screenlock_preview);
        findViewById(R.id.screen_preview_cancel).setOnClickListener(this);
        findViewById(R.id.screen_preview_continue).setOnClickListener(this);
        // Committed on every onCreate, independent of which button is pressed afterwards.
        SettingsPrefs.getLocalSettings(mContext).edit().putBoolean("screen_lock_preview", true).commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_preview_cancel:
                dismiss();
                break;
            case R.id.screen_preview_continue:
                // An exception from setShowPreview is printed and ignored, so the service start
                // below still happens.
                if (mDataRemoteService != null){
                    try {
                        mDataRemoteService.setShowPreview(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ScreenLockService.start(mContext);
                dismiss();
                break;
            default:
                break;
        }
    }
}
