/*
 * Shows a short dialog that either reveals a share panel or closes itself. In onCreate it asks
 * DataRemoteService for the share type. The value -1 slides the panel in after 1.5 seconds and
 * then stores 1 back through the service. Any other value, including the default 1 kept when the
 * call throws, hides the panel and dismisses the dialog after 3 seconds. The panel's button
 * forwards to the listener, which must be set through setListener before the button is tapped.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

public class WallPaperDetailDialog extends BaseDialog implements View.OnClickListener {
    private Context mcontext;
    /**
     * Share type read in onCreate. It stays 1 when the service call throws.
     */
    private int type = 1;
    DataRemoteService dataRemoteService;
    private boolean isShowRateUs = true;
    private int rateUsShowTimes;
    private CallbackManager callbackManager;
    private int dialogShowTimes;
    private LinearLayout dialog_fb_btn;
    LinearLayout linear_shard;

    public WallPaperDetailDialog(Context context, DataRemoteService dataRemoteService) {
        super(context);
        mcontext = context;
        this.dataRemoteService = dataRemoteService;
        // Both counters are read from local settings and default to 0 when absent.
        dialogShowTimes = SettingsPrefs.getLocalSettings(mcontext).getInt("change_wall_paper_times", 0);
        rateUsShowTimes = SettingsPrefs.getLocalSettings(mcontext).getInt("show_rate_times", 0);

    }

    /**
     * Lets the owner react to the share button. Its one method is called from onClick.
     */
    public interface OnWallPaperDetailDialogListener {
        void shard();
    }

    public OnWallPaperDetailDialogListener listener;

    public void setListener(OnWallPaperDetailDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_wallpaperdetail);
        dialog_fb_btn = (LinearLayout) findViewById(R.id.dialog_fb_btn);
        dialog_fb_btn.setOnClickListener(this);
        linear_shard = (LinearLayout) findViewById(R.id.LinearLayout_shard);
        try {
            type = dataRemoteService.getWallpaperShareType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only -1 shows the panel. On that path the dialog does not dismiss itself and stays open
        // until cancelled.
        if (type == -1) {
            //显示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Slides the panel from 10% of its own height above its final place down into
                    // it.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,
                            -0.1f,Animation.RELATIVE_TO_SELF,00.0f);
                    animation.setDuration(550);
                    linear_shard.startAnimation(animation);
                    linear_shard.setVisibility(View.VISIBLE);
                    try {
                        // Stores 1 after the panel is shown. A failure here is only logged, and
                        // the panel stays visible.
                        dataRemoteService.setWallpaperShareType(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        } else {
            //不显示
            linear_shard.setVisibility(View.GONE);
            // Posted to the looper of the thread running onCreate, it closes the dialog 3000 ms
            // after creation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_fb_btn:
                // listener is used without a null check, so setListener must have been called
                // before the button is pressed.
                listener.shard();
                break;
        }
    }
}
