package com.fentedex.ezlocker.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a wallpaper preview over the current time and date and applies it through the bound remote
 * service. It is its own Handler callback and click listener.
 */
public class WallPaperDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    boolean       imageReady;
    private int             mode;
    TextView        setWallpaperButton;
    View            loadingView;
    private ServiceConnection serviceConnection;
    DataRemoteService service;
    boolean serviceBound;
    RelativeLayout rootLayout;
    Bitmap          bitmap;
    RelativeLayout defaultLayout;
    LinearLayout errorLayout;
    Handler       handler;
    private SimpleDateFormat dateFormat;
    private String           resCode;
    private SimpleDateFormat timeFormat;

    public WallPaperDetailActivity() {
        // The handler is created in the constructor, so it runs on the thread that creates the
        // activity. The background tasks post their UI work through it.
        handler = new Handler(this);
        serviceConnection = new WallPaperDetailActivity$1(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        // serviceBound is only set once WallPaperDetailActivity$1 reports a connection, so a fresh
        // instance always binds here.
        if (!serviceBound) {
            bindService(new Intent(this, EZRemoteService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

        postBaseData();
    }

    private void postBaseData() {
        rootLayout = (RelativeLayout) findViewById(R.id.wallpaper_detail_root);
        setWallpaperButton = (TextView) findViewById(R.id.set_wallpaper_btn);
        loadingView = findViewById(R.id.loading_ly);

        dateFormat = new SimpleDateFormat("MM/dd EEEE", getResources().getConfiguration().locale);

        if (DateFormat.is24HourFormat(this)) {
            // The 24-hour format uses the default locale, while the 12-hour format is pinned to
            // Locale.US. "hh" gives 01–12 with no AM/PM marker.
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("hh:mm", Locale.US);
        }
        ((TextView) findViewById(R.id.time_text)).setText(timeFormat.format(new Date()));
        ((TextView) findViewById(R.id.date_text)).setText(dateFormat.format(new Date()));

        defaultLayout = (RelativeLayout) findViewById(R.id.base_default_ly);
        errorLayout = (LinearLayout) findViewById(R.id.error_notice_ly);
        // When "is_exist_bg" is true, "rescode" is a local file path. Otherwise it is a remote
        // path whose last segment names the cached file.
        resCode = getIntent().getStringExtra("rescode");
        showBackground(resCode);

        rootLayout.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wallpaper_btn:
                FlurryAgent.logEvent("Setting_lock_background");
                try {
                    // The extra defaults to true, so a missing flag is treated as a local
                    // background.
                    if (!getIntent().getBooleanExtra("is_exist_bg", true)) {// background does not exist in
                        // the local
                        ThreadHelper.post(new WallPaperDetailActivity$2(this));
                        // Message 16 runs applyLoadedWallpaper after one second. If bitmap is
                        // still null by then, nothing is applied and the activity stays open.
                        handler.sendEmptyMessageDelayed(16, 1000);

                    } else {
                        // background exist in the local
                        if (service != null) {
                            // If the service is not connected yet, no wallpaper is set, but result
                            // 32 is still returned.
                            service.setLockWallpaper(resCode);
                        }
                        setResult(32, getIntent());
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.error_notice_ly:
                FlurryAgent.logEvent("networkerr_reset_background");
                ((TextView) loadingView.findViewById(R.id.loading_progress_num)).setText("0");
                defaultLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                showBackground(resCode);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showBackground(String resCode) {
        if (getIntent().getBooleanExtra("is_exist_bg", true)) {
            // decodeFile returns null for a missing or unreadable file, and the drawable is then
            // built from that null bitmap.
            Bitmap bmp = BitmapFactory.decodeFile(resCode);
            rootLayout.setBackground(new BitmapDrawable(bmp));
        } else {
            loadWallpaper(resCode);
        }
    }

    private void loadWallpaper(final String resCode) {
        loadingView.setVisibility(View.VISIBLE);
        setWallpaperButton.setEnabled(false);
        AppImageUtils.ensureDirectory(AppImageUtils.getOnlineImagesDir(this));

        // One thread animates the progress number and stops once loadingView is hidden. The other
        // decodes or downloads the image.
        new Thread(new WallPaperDetailActivity$3(this)).start();
        new Thread(new WallPaperDetailActivity$4(this, resCode)).start();

    }

    private void applyLoadedWallpaper() throws RemoteException {
        // Keeps the text after the last "/", or the whole string if there is no slash. For
        // example, "a/b/c.png" is saved as "<localBgDir>/online_c.png".
        String fileName = resCode.substring(resCode.lastIndexOf("/") + 1, resCode.length());
        String filePath = AppImageUtils.getLocalBgDir(this) + "/online_" + fileName;
        if (bitmap != null) {
            // The activity finishes only if the PNG was written and the service is connected;
            // otherwise it stays open.
            if (AppImageUtils.writePngFile(bitmap, filePath) && service != null) {
                // Only mode 0 sets the wallpaper. Mode 1 still returns the new path and finishes.
                if (mode == 0) {
                    service.setLockWallpaper(filePath);
                    AppImageUtils.notifyActivity(this, filePath);
                } else if (mode == 1) {

                }

                Intent i = getIntent();
                i.putExtra("rescode", filePath);
                setResult(32, i);
                finish();
            }

        }
    }


    public DataRemoteService getService() {
        return service;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 16:
                try {
                    applyLoadedWallpaper();
                    // The loading view is hidden only if applying did not throw.
                    loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unbindService is skipped if onServiceDisconnected has already cleared serviceBound.
        if (serviceBound) {
            unbindService(serviceConnection);
            if (service != null) service = null;
            serviceBound = false;
        }
    }

}
