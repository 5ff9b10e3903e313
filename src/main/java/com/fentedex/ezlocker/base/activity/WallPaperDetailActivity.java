/*
 * Shows a wallpaper preview over the current time and date, and lets the user apply it as the
 * lock-screen wallpaper through a bound DataRemoteService. The "rescode" extra is decoded straight
 * onto the root layout when "is_exist_bg" is true or absent. Otherwise loadWallpaper reads it from
 * the online-images cache or downloads it, while a second thread animates a percentage counter
 * through the main-thread handler. For a remote image, the set button shows the loading view, and
 * one second later handleMessage saves the bitmap to the local background directory and applies
 * that copy. Both apply paths end with result 32 and finish.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallPaperDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Set true on the main thread by showBitmap once a bitmap is on screen. The counter thread
     * reads it to choose fast steps and to let the count reach 100.
     */
    boolean       imageReady;
    /**
     * Selects what applyLoadedWallpaper does after saving the file. A value of 0 sets the saved
     * copy as the lock wallpaper and notifies through AppImageUtils.
     */
    private int             mode;
    TextView        setWallpaperButton;
    View            loadingView;
    private ServiceConnection serviceConnection;
    DataRemoteService service;
    /**
     * True only between onServiceConnected and onServiceDisconnected, and onDestroy unbinds only
     * while it is set.
     */
    boolean serviceBound;
    RelativeLayout rootLayout;
    /**
     * Written by the loader thread and read on the main thread by showBitmap and
     * applyLoadedWallpaper.
     */
    Bitmap          bitmap;
    RelativeLayout defaultLayout;
    LinearLayout errorLayout;
    /**
     * Built in the constructor with no Looper argument, so it uses the looper of the thread
     * creating the activity, the main thread. Posted runnables and messages 16 and 17 all run
     * there.
     */
    Handler       handler;
    private SimpleDateFormat dateFormat;
    /**
     * Holds the "rescode" extra. It is a local file path when the background exists locally;
     * otherwise it is the path given to ApiClient.fetchBitmap, whose last segment names the cache
     * file.
     */
    private String           resCode;
    private SimpleDateFormat timeFormat;
    /**
     * Volatile because onDestroy sets it on the main thread while the counter thread polls it to
     * stop its loop.
     */
    private volatile boolean destroyed;

    public WallPaperDetailActivity() {
        handler = new Handler(this);
        serviceConnection = new ServiceConnection() {
            final WallPaperDetailActivity activity = WallPaperDetailActivity.this;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Until this runs, service is null, and the local set path skips its
                // setLockWallpaper call.
                activity.service = LockerRemoteServiceStub.asInterface(binder);
                activity.serviceBound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                activity.service = null;
                activity.serviceBound = false;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        // serviceBound is only set once the service connection reports a connection, so a fresh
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

        // The date uses the configuration locale and shows month/day plus the full weekday name.
        dateFormat = new SimpleDateFormat("MM/dd EEEE", getResources().getConfiguration().locale);

        // The 12-hour pattern has no AM/PM marker, so 14:05 shows as 02:05.
        if (DateFormat.is24HourFormat(this)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("hh:mm", Locale.US);
        }
        ((TextView) findViewById(R.id.time_text)).setText(timeFormat.format(new Date()));
        ((TextView) findViewById(R.id.date_text)).setText(dateFormat.format(new Date()));

        defaultLayout = (RelativeLayout) findViewById(R.id.base_default_ly);
        errorLayout = (LinearLayout) findViewById(R.id.error_notice_ly);
        resCode = getIntent().getStringExtra("rescode");
        showBackground(resCode);

        // The root layout falls to the default case in onClick, so taps on it do nothing.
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
                    // Defaults to true, as in showBackground, so only an explicit false takes the
                    // remote-image path.
                    if (!getIntent().getBooleanExtra("is_exist_bg", true)) {// background does not exist in
                        // the local
                        ThreadHelper.post(new Runnable() {
                            final WallPaperDetailActivity activity = WallPaperDetailActivity.this;

                            @Override
                            public void run() {
                                activity.loadingView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                                activity.loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                        handler.sendEmptyMessageDelayed(16, 1000);

                    } else {
                        // background exist in the local
                        if (service != null) {
                            // With no connected service the wallpaper is not set, but the result
                            // is still returned and the activity still finishes.
                            service.setLockWallpaper(resCode);
                        }
                        // Returns the unchanged intent, so the caller gets back the same "rescode"
                        // it sent.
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
                // Runs the whole load again, which starts a fresh counter thread and a fresh
                // loader thread.
                showBackground(resCode);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showBackground(String resCode) {
        if (getIntent().getBooleanExtra("is_exist_bg", true)) {
            Bitmap bmp = BitmapFactory.decodeFile(resCode);
            rootLayout.setBackground(new BitmapDrawable(bmp));
        } else {
            loadWallpaper(resCode);
        }
    }

    private void loadWallpaper(final String resCode) {
        loadingView.setVisibility(View.VISIBLE);
        // The set button stays disabled until the counter reaches 100, which happens only after
        // the bitmap is shown, so applyLoadedWallpaper never runs before a bitmap exists.
        setWallpaperButton.setEnabled(false);
        // The directory must exist before the loader reads the cache and before the save thread
        // writes into it.
        AppImageUtils.ensureDirectory(AppImageUtils.getOnlineImagesDir(this));

        // One thread animates the progress number and stops once loadingView is hidden, the load
        // fails or the activity is destroyed. The other decodes or downloads the image.
        final AtomicBoolean loadFailed = new AtomicBoolean(false);
        new Thread(new Runnable() {
            final WallPaperDetailActivity activity = WallPaperDetailActivity.this;

            @Override
            public void run() {
                // Base for the slow-phase wait. Each slow tick adds 60 ms first, so the waits run
                // 310, 370, 430 ms and so on.
                int delayMs = 250;
                // keeps updating the progress number while the loading view is visible
                do {
                    // The loop ends once the loading view is hidden or gone, and also on a failed
                    // load or after onDestroy.
                    if (activity.loadingView.getVisibility() != View.VISIBLE || activity.destroyed || loadFailed.get())
                        break;
                    try {
                        // This background read only picks the sleep length. The posted runnable
                        // re-reads the shown value on the main thread before changing it.
                        int progress = Integer.valueOf(((TextView) activity.loadingView.findViewById(R.id.loading_progress_num))
                                .getText().toString()).intValue();
                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TextView text = (TextView) activity.loadingView.findViewById(R.id.loading_progress_num);
                                int shownProgress = Integer.valueOf(text.getText().toString()).intValue();
                                // Counting continues until the image is ready and the shown value
                                // has reached 99. Only then is 100 shown, the loading view hidden
                                // and the button enabled, and that hidden view also ends this
                                // loop.
                                if (shownProgress < 99 || !activity.imageReady) {
                                    // advances slowly near the end until the image is ready, never past 99
                                    StringBuilder builder = (new StringBuilder()).append("");
                                    int nextProgress;
                                    int cappedProgress;
                                    // Steps are 3 below 90 or once the image is ready, otherwise
                                    // 1, capped at 99. Example: when not ready, 88 becomes 91,
                                    // then 92, up to 99, and 99+1 is capped back to 99. Once
                                    // ready, 99 turns into 100 on the next tick.
                                    if (activity.imageReady || shownProgress < 90)
                                        nextProgress = shownProgress + 3;
                                    else
                                        nextProgress = shownProgress + 1;
                                    if (nextProgress >= 100)
                                        cappedProgress = 99;
                                    else
                                        cappedProgress = nextProgress;
                                    text.setText(builder.append(cappedProgress).toString());
                                } else {
                                    ((TextView) activity.loadingView.findViewById(R.id.loading_progress_num)).setText("100");
                                    activity.loadingView.setVisibility(View.GONE);
                                    activity.setWallpaperButton.setEnabled(true);
                                }
                            }
                        });
                        // Below 90, or once the image is ready, ticks come every 80 ms. Otherwise
                        // the waits keep growing, so the count creeps while the download runs.
                        if (progress < 90 || activity.imageReady) {
                            Thread.sleep(80L);
                            continue;
                        }
                        delayMs += 60;
                        Thread.sleep(delayMs);
                    } catch (Exception e) {
                        // A failed parse or an interrupted sleep is only logged, and the loop goes
                        // back to its visibility check.
                        e.printStackTrace();
                        continue;
                    }
                } while (true);
            }
        }).start();
        new Thread(new Runnable() {
            final WallPaperDetailActivity activity = WallPaperDetailActivity.this;
            final String path = resCode;
            /**
             * Runs on the handler's thread and shows the bitmap, decoded from the cache or
             * downloaded. imageReady lets the progress reach 100.
             */
            final Runnable showBitmap = new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    activity.rootLayout.setBackground(new BitmapDrawable(activity.bitmap));
                    activity.imageReady = true;
                }
            };

            @Override
            public void run() {
                // The file name is everything after the last "/": "a/b/c.jpg" gives "c.jpg", and a
                // path without "/" is used whole.
                String s = path.substring(path.lastIndexOf("/") + 1, path.length());
                try {
                    // Checks the cache first; the network is used only when this decode returns
                    // null.
                    activity.bitmap = BitmapFactory.decodeFile((new StringBuilder()).append(
                            AppImageUtils.getOnlineImagesDir(activity)).append(File.separator).append(s).toString());
                    if (activity.bitmap != null) {
                        activity.handler.post(showBitmap);
                    } else {
                        // The image is fetched only on a cache miss. A null result leaves imageReady
                        // false and stops the progress count.
                        activity.bitmap = ApiClient.fetchBitmap(path, null);
                        if (activity.bitmap != null) {
                            // The bitmap is shown first, then written as PNG under the same name
                            // on a separate thread, so later loads of this path hit the cache.
                            activity.handler.post(showBitmap);
                            (new Thread(new Runnable() {
                                final String fileName = s;

                                @Override
                                public void run() {
                                    AppImageUtils.saveBitmapPng(activity.bitmap, (new StringBuilder()).append(
                                            AppImageUtils.getOnlineImagesDir(activity)).append(File.separator).append(fileName).toString());
                                }
                            })).start();
                        } else {
                            // Stops the counter thread while the loading view stays up and the set
                            // button stays disabled.
                            loadFailed.set(true);
                        }
                    }
                } catch (IOException e) {
                    // A network failure swaps in the error layout, whose tap reloads. The cache is
                    // still read once more, and a hit is shown anyway.
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.defaultLayout.setVisibility(View.GONE);
                            activity.errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    e.printStackTrace();
                    activity.bitmap = BitmapFactory.decodeFile((new StringBuilder()).append(
                            AppImageUtils.getOnlineImagesDir(activity)).append(File.separator).append(s).toString());
                    if (activity.bitmap != null)
                        activity.handler.post(showBitmap);
                    else
                        loadFailed.set(true);
                }
            }
        }).start();

    }

    private void applyLoadedWallpaper() throws RemoteException {
        // Takes the same last-segment name as the loader, but stores the copy under the local
        // background directory with an "online_" prefix.
        String fileName = resCode.substring(resCode.lastIndexOf("/") + 1, resCode.length());
        String filePath = AppImageUtils.getLocalBgDir(this) + "/online_" + fileName;
        if (bitmap != null) {
            // If writing fails or no service is connected, nothing is applied and the activity
            // stays open.
            if (AppImageUtils.writePngFile(bitmap, filePath) && service != null) {
                if (mode == 0) {
                    service.setLockWallpaper(filePath);
                    AppImageUtils.notifyActivity(this, filePath);
                } else if (mode == 1) {

                }

                // Replaces "rescode" with the saved local path, so the caller receives the applied
                // file rather than the remote path.
                Intent i = getIntent();
                i.putExtra("rescode", filePath);
                setResult(32, i);
                finish();
            }

        }
    }


    /**
     * Null before the connection completes, after a disconnect, and after onDestroy.
     */
    public DataRemoteService getService() {
        return service;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 16 comes from the set button's delayed send; message 17 only shows the loading
        // view.
        switch (message.what) {
            case 16:
                try {
                    applyLoadedWallpaper();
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
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counter thread stops at its next check. The loader thread has no such check.
        destroyed = true;

        // Unbinding is skipped when the connection never reported in.
        if (serviceBound) {
            unbindService(serviceConnection);
            if (service != null) service = null;
            serviceBound = false;
        }
    }

}
