/*
 * Builds a lock-screen panel as a RelativeLayout that inflates fragment_under_layout. The panel
 * holds toggle tiles for auto brightness, Wi-Fi, Bluetooth, ringer, rotation and the torch, plus
 * sliders for brightness and music volume, media controls and app-launch tiles. The view is
 * created, then initView binds the views, registers broadcast receivers and reads the current
 * system state. Clicks go through onClick to the toggle methods, some of which run on worker
 * threads. Each state change ends in messageHandler message 1, which re-reads the system state
 * into the icons. The refresh methods cache states that the toggles later flip.
 */
package com.fentedex.ezlocker.base.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.Camera2Controller;
import app.camera.CameraBase;
import app.camera.ScreenToggle;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.DeviceSettings;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnderExtendFragment extends RelativeLayout
        implements View.OnClickListener {
    /**
     * The context given to a constructor. The Bluetooth click casts it to ScreenLockService, and
     * toggleWifiMode passes it to DeviceSettings, so the view is expected to be created with that
     * service as its context.
     */
    Context appContext;
    AudioManager audioManager;
    LinearLayout seekBarLayout = null;
    /**
     * Gate for toggleBluetoothDelayed. A value of 1 allows a toggle and 0 blocks one. It returns
     * to 1 only when messageHandler handles message 2, two seconds after a toggle.
     */
    int toggleEnabled = 1;
    private ImageView brightnessHighImg;
    private ImageView brightnessLowImg;
    private ImageView volumeIncImg;
    private ImageView volumeImg;
    private ImageView screenAutoImg;
    private ImageView wifiImg;
    private ImageView bluetoothImg;
    private ImageView ringImg;
    private ImageView rotationImg;
    RelativeLayout flashlightLayout;
    private ImageView flashlightImg;
    private RelativeLayout calculatorLayout;
    private ImageView calculatorImg;
    private RelativeLayout pcLayout;
    private ImageView pcImg;
    private RelativeLayout pbLayout;
    private ImageView pbImg;
    /**
     * Cached by refreshBrightnessIcon and flipped by the auto-brightness toggles.
     * toggleAutoBrightness picks its direction from this cache instead of a fresh read, so a
     * refresh must have run first; initView does this through refreshToggleStates.
     */
    private boolean autoBrightness;
    private int brightness;
    /**
     * Last Wi-Fi state read by refreshWifiIcon. toggleWifiMode decides whether to turn Wi-Fi off
     * or on from this cached value.
     */
    private int wifiMode;
    /**
     * Cached by refreshRingIcon and flipped by toggleRing. It is true when DeviceSettings reports
     * the normal ringer mode.
     */
    private boolean ringOn;
    /**
     * Cached by refreshRotationIcon and flipped by toggleRotation.
     */
    private boolean rotationOn;
    private View autoModeLayout = null;
    private View wifiModeLayout = null;
    private View bluetoothModeLayout = null;
    private View ringModeLayout = null;
    private View rotationModeLayout = null;
    private SeekBar brightnessBar = null;
    SeekBar volumeBar = null;
    private String title = null;
    private String artist = null;
    private boolean isPlaying = false;
    /**
     * Time of the last click that isRapidClick accepted. It starts at 0, so the very first click
     * always counts as slow.
     */
    private long lastClickTime;
    private List playerBeans = null;
    TextView songInfo;
    private ImageView nextBtn;
    private ImageView previousBtn;
    private ImageView playPauseBtn;
    String lastPackageName = null;
    /**
     * Torch controller. On most devices it is a ScreenToggle made in initView. On Nexus devices it
     * is a Camera2Controller made lazily once a surface exists. toggleScreenEffect casts it using
     * the same device check.
     */
    private CameraBase toggleEffect;
    private SurfaceView surfaceView;
    private List musicPlayerList;
    ScreenLockWindowViewCallback lockWindowCallback;
    /**
     * Delayed refresh task from the latest sendMediaKey call. It is kept in a field so a
     * play/pause click can cancel it while it is still pending.
     */
    private Runnable hideRunnable;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so the
     * runnables posted here run on that thread and can touch views.
     */
    private Handler hideHandler = new Handler();
    private Runnable timeoutRunnable;
    private Handler timeoutHandler = new Handler();
    /**
     * Bitmap and scale factors that onDraw paints behind the panel. Both are set through
     * setBackgroundImage.
     */
    private Bitmap background;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    boolean isExpanded = false;
    /**
     * Registered by registerStatusReceiver and removed by unregisterStatusReceiver.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // every action in the filter can change one of the toggle icons
            messageHandler.sendEmptyMessageDelayed(1, 100);
        }
    };
    /**
     * Worker threads post here so that view updates run on the handler's own thread. Message 1
     * re-reads every toggle state into the icons and the cached fields. Message 2 reopens the
     * Bluetooth gate.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshBrightnessIcon();
                    refreshBluetoothIcon();
                    refreshRingIcon();
                    refreshRotationIcon();
                    refreshWifiIcon();
                    break;
                case 2:
                    toggleEnabled = 1;
                    break;
            }

        }
    };
    /**
     * Registered by registerHeadsetReceiver. When a headset is unplugged, it switches the label
     * and icon to the paused look.
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // For ACTION_HEADSET_PLUG, a "state" of 0 means the headset was unplugged. A
                // missing extra also defaults to 0 here.
                if (intent.getIntExtra("state", 0) == 0) {
                    // The label is rewritten only when it shows neither the pause text nor the
                    // play text. An "artist-title" label or a no-player text is therefore replaced
                    // by the pause text, and the button gets the play icon.
                    if (!getContext().getString(R.string.UnderExtendFragment_text_pause).equals(songInfo.getText().toString())
                            && !songInfo.getText().equals(getContext().getString(R.string.UnderExtendFragment_text_play)))

                    {
                        songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_pause));
                        playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.play_icon));
                    }
                }
            }

        }


    };
    FontIconDrawable iconDrawable;
    public TodayMarker listener;

    /**
     * Inflates the layout without a parent and adds it at full width and 488 dp high. No child
     * views are bound yet; initView does that.
     */
    public UnderExtendFragment(Context context) {
        super(context);
        appContext = context;
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_under_layout, null),
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(getContext(), 488)));

    }

    /**
     * Same as the single-argument constructor, for inflation from XML attributes.
     */
    public UnderExtendFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_under_layout, null),
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(getContext(), 488)));
    }

    public UnderExtendFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
    }

    /**
     * Surface that Camera2Controller needs on Nexus devices. If it is still null on the first
     * torch tap there, toggleScreenEffect creates no controller and the torch stays as it was.
     */
    public void setmSurfaceView(SurfaceView mSurfaceView) {
        this.surfaceView = mSurfaceView;
    }

    /**
     * Call this once after construction and before anything else that touches child views, because
     * every view field stays null until it runs. The order matters: views are bound first, then
     * refreshToggleStates fills the caches that the toggles read, and updatePlayState sets
     * isPlaying before refreshPlayInfo reads it.
     */
    public void initView() {
        playerBeans = new ArrayList();
        musicPlayerList = new ArrayList();
        musicPlayerList = getmusicplayerList();
        brightnessHighImg = (ImageView) findViewById(R.id.brightness_high);
        brightnessHighImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.bright_inc_icon));
        brightnessLowImg = (ImageView) findViewById(R.id.brightness_low);
        brightnessLowImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.bright_dec_icon));
        volumeIncImg = (ImageView) findViewById(R.id.volume_inc);
        volumeIncImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.volume_inc_icon));
        volumeImg = (ImageView) findViewById(R.id.volume);
        volumeImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.volume_icon));
        screenAutoImg = (ImageView) findViewById(R.id.screen_auto);
        screenAutoImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.bright_auto_icon));
        wifiImg = (ImageView) findViewById(R.id.wifi_icon);
        wifiImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.wifi_icon));
        bluetoothImg = (ImageView) findViewById(R.id.bluetooth_icon);
        bluetoothImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.bluetooth_icon));
        ringImg = (ImageView) findViewById(R.id.app_ring_on);
        ringImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.ring_icon));
        rotationImg = (ImageView) findViewById(R.id.rotation_icon);
        rotationImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.rotation_icon));
        songInfo = (TextView) findViewById(R.id.play_information);
        songInfo.setOnClickListener(this);
        previousBtn = (ImageView) findViewById(R.id.previous);
        previousBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.fr_icon));
        previousBtn.setOnClickListener(this);
        nextBtn = (ImageView) findViewById(R.id.next);
        nextBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.ff_icon));
        nextBtn.setOnClickListener(this);
        playPauseBtn = (ImageView) findViewById(R.id.play_pause);
        playPauseBtn.setOnClickListener(this);


        // The receiver only posts message 1 after 100 ms. When initView runs on the handler's own
        // thread, that message cannot be handled until this method has bound every icon.
        registerStatusReceiver();
        initAppShortcuts();
        initPlaceholder();


        autoModeLayout = findViewById(R.id.auto_mode_layout);
        autoModeLayout.setOnClickListener(this);
        wifiModeLayout = findViewById(R.id.wifi_mode_layout);
        wifiModeLayout.setOnClickListener(this);
        bluetoothModeLayout = findViewById(R.id.bluetooth_mode_layout);
        bluetoothModeLayout.setOnClickListener(this);
        ringModeLayout = findViewById(R.id.ring_mode_layout);
        ringModeLayout.setOnClickListener(this);
        rotationModeLayout = findViewById(R.id.rotation_mode_layout);
        rotationModeLayout.setOnClickListener(this);
        findViewById(R.id.linear_seebar).setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                // consumes the click so it does not reach the views below
            }
        });


        volumeBar = (SeekBar) findViewById(R.id.volume_bar);
        audioManager = (AudioManager) getContext().getSystemService(Context
                .AUDIO_SERVICE);
        // The slider maps one step to one volume index. For example, with a stream maximum of 15,
        // progress 7 sets music volume index 7.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(currentVolume);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the volume. VolumeReceiver sets progress with fromUser
                // false, so following an outside change never writes the volume back.
                if (fromUser) {
                    // Flags 0 change the volume without showing the system volume UI or playing a
                    // sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        findViewById(R.id.brightness_layout).setOnClickListener(new OnClickListener() {


            public void onClick(View view) {
                // consumes the click so it does not reach the views below
            }
        });

        brightnessBar = (SeekBar) findViewById(R.id.brightness_bar);
        // SCREEN_BRIGHTNESS in Settings.System takes values from 0 to 255, so the slider maps
        // one-to-one onto it.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(DeviceSettings.getBrightness(getContext()));
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Auto mode is switched off before writing, so the written value becomes a
                    // manual level and the auto tile shows as off. refreshBrightnessIcon then
                    // re-reads both settings.
                    if (DeviceSettings.isAutoBrightness(getContext())) {
                        disableAutoBrightness();
                    }
                    Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, progress);
                    refreshBrightnessIcon();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        // Fills wifiMode, autoBrightness, ringOn and rotationOn, which the toggle methods use to
        // pick their direction.
        refreshToggleStates();
        registerHeadsetReceiver();
        registerVolumeReceiver();
        // Must run before refreshPlayInfo, whose fallback branch reads isPlaying.
        updatePlayState();
        refreshPlayInfo();
        // Non-Nexus devices get their torch controller up front. Nexus devices wait until
        // toggleScreenEffect has a surface to use.
        if (!DeviceUtils.isNexusDevice()) {
            toggleEffect = ScreenToggle.create(getContext(), ScreenToggle.MODE_TORCH);
        }

    }

    /**
     * Binds the four shortcut tiles: torch, calculator and two app tiles. Each tile's click goes
     * to onClick.
     */
    private void initAppShortcuts() {
        flashlightLayout = (RelativeLayout) findViewById(R.id.flashlight_layout);
        flashlightLayout.setOnClickListener(this);
        flashlightImg = (ImageView) findViewById(R.id.flashlight_img);
        flashlightImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.light_icon));
        calculatorLayout = (RelativeLayout) findViewById(R.id.calculator_layout);
        calculatorLayout.setOnClickListener(this);
        calculatorImg = (ImageView) findViewById(R.id.calculator_img);
        calculatorImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.calculator_icon));

        pcLayout = (RelativeLayout) findViewById(R.id.pc_layout);
        pcLayout.setOnClickListener(this);
        pcImg = (ImageView) findViewById(R.id.pc_img);
        pcImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.pc_icon));

        pbLayout = (RelativeLayout) findViewById(R.id.pb_layout);
        pbLayout.setOnClickListener(this);
        pbImg = (ImageView) findViewById(R.id.pb_img);
        pbImg.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.pb_icon));

    }

    /**
     * Shows the no-player text when no music stream is active. Otherwise it shows "artist-title"
     * when both are known. Failing that, it shows the play or pause text along with the matching
     * icon. Only that last branch touches the button icon.
     */
    private void refreshPlayInfo() {
        if (!isMusicPlaying()) {
            songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer));
        } else if (title != null && artist != null) {
            songInfo.setText(artist + "-" + title);

        } else {
            if (isPlaying) {
                songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_play));
                playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.pause_icon));
            } else {
                songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_pause));
                playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.play_icon));
            }
        }
    }

    /**
     * Unlike refreshPlayInfo, this skips the active-music check and leaves the icon alone. It is
     * meant to follow updatePlayState, which has already set the icon and isPlaying.
     */
    final void updatePlayInfoText() {
        if (title != null && artist != null) {
            songInfo.setText(artist + "-" + title);
        } else {
            if (isPlaying) {
                songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_play));
            } else {
                songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_pause));
            }

        }
    }

    private void registerHeadsetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(headsetReceiver, intentFilter);
    }

    private void initPlaceholder() {
    }

    private void refreshToggleStates() {
        refreshBrightnessIcon();
        refreshBluetoothIcon();
        refreshRingIcon();
        refreshRotationIcon();
        refreshWifiIcon();
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Catching it
     * lets this method run more than once without crashing.
     */
    public void unregisterStatusReceiver() {
        try {
            getContext().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isMusicActive reports whether any app is playing on the music stream, not which app.
     */
    boolean isMusicPlaying() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        } else {
            return audioManager.isMusicActive();
        }
    }

    /**
     * Re-reads the active-music flag into both isPlaying and the play/pause icon, so the two never
     * disagree after this call.
     */
    final void updatePlayState() {
        if (isMusicPlaying()) {
            playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.pause_icon));
            isPlaying = true;
        } else {
            playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.play_icon));
            isPlaying = false;
        }
    }

    /**
     * The worker thread sends a key-down and then a key-up media-button broadcast, like a press
     * and release. Two identical re-reads of the play state follow, at 850 ms and 3000 ms, so the
     * label can catch up with a slow player. Each call overwrites the runnable fields, so only the
     * newest pair can be cancelled later.
     */
    private void sendMediaKey(final int keyCode) {
        new Thread() {
            public void run() {
                Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                getContext().sendOrderedBroadcast(downIntent, null);
                Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                getContext().sendOrderedBroadcast(upIntent, null);
            }
        }.start();

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                updatePlayState();
                updatePlayInfoText();
            }
        };
        // For example, a tap on "next" at time t gives refreshes at t+850 ms and t+3000 ms, both
        // on the view's thread.
        hideHandler.postDelayed(hideRunnable, 850);

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                updatePlayState();
                updatePlayInfoText();
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 3000);
    }

    // true when the last click was less than a second ago
    private boolean isRapidClick() {
        // The window is measured from the last accepted click. Clicks at 0, 400 and 1200 ms give
        // false, true, false: the 400 ms click does not move lastClickTime, so the 1200 ms click
        // is 1200 ms after 0. A zero or negative gap, such as a clock set back, counts as slow and
        // resets the mark.
        boolean lastTime = false;
        long currentTime = System.currentTimeMillis();
        long ts = currentTime - lastClickTime;
        if (0 < ts && ts < 1000) {
            lastTime = true;
        } else {
            lastClickTime = currentTime;
        }
        return lastTime;
    }

    /**
     * Routes each tile or button id to its action. Ids that are not listed return without doing
     * anything.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.auto_mode_layout:
                toggleAutoBrightness();
                return;
            case R.id.wifi_mode_layout:
                // Without CHANGE_WIFI_STATE the tap does nothing. Otherwise the toggle runs off
                // the UI thread, and icons are re-read 600 ms later through message 1.
                if (AppImageUtils.hasPermission(view.getContext(), Manifest.permission.CHANGE_WIFI_STATE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            toggleWifiMode();
                            UnderExtendFragment.this.messageHandler.sendEmptyMessageDelayed(1, 600L);
                        }
                    }).start();
                    return;
                } else {
                    return;
                }
            case R.id.bluetooth_mode_layout:
                ((ScreenLockService) appContext).onBluetoothToggle();
                new Thread(new Runnable() {
                    public void run() {
                        // Runs on a worker thread and is subject to the two-second gate. The icon
                        // refresh follows 600 ms later on the handler.
                        toggleBluetoothDelayed();
                        UnderExtendFragment.this.messageHandler.sendEmptyMessageDelayed(1, 600L);
                    }
                }).start();
                return;
            case R.id.ring_mode_layout:
                toggleRing();
                return;
            case R.id.rotation_mode_layout:
                toggleRotation();
                return;
            case R.id.previous:
                // isRapidClick runs first, so a slow tap updates lastClickTime even when the label
                // then blocks it. No key is sent while the label shows either no-player text.
                if (!isRapidClick() &&
                        !songInfo.getText().equals(getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer)) &&
                        !songInfo.getText().equals(getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer_2))) {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                }
                return;
            case R.id.play_pause:
                // With a no-player text showing, no key is sent. The label switches to the second
                // no-player text, and 1.5 s later the state is re-read and the pause text shown.
                if (this.getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer).equals(this.songInfo.getText().toString())
                        || this.songInfo.getText().toString().equals(this.getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer_2))) {
                    this.songInfo.setText(this.getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer_2));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updatePlayState();
                            songInfo.setText(UnderExtendFragment.this.getContext().getString(R.string.UnderExtendFragment_text_pause));
                        }
                    }, 1500);
                    return;
                } else if (isRapidClick()) {
                    return;
                } else {
                    // The command goes out on a worker thread. The icon and label below are
                    // flipped right away, without waiting for the player to answer.
                    new Thread(new Runnable() {
                        public void run() {
                            int keyCode;
                            // From API 19 on, a single togglepause command broadcast is sent. Below
                            // that, the key is PAUSE or PLAY depending on isPlaying.
                            if (VERSION.SDK_INT >= 19) {
                                UnderExtendFragment.this.getContext().sendBroadcast(new Intent("com.android.music.musicservicecommand.togglepause"));
                            } else {
                                if (UnderExtendFragment.this.isPlaying) {
                                    keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
                                } else {
                                    keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                                }

                                UnderExtendFragment.this.sendMediaKey(keyCode);
                            }

                        }
                    }).start();
                    // For example, if isPlaying is true, the button shows the play icon, isPlaying
                    // becomes false, and the label becomes "artist-title" or the pause text.
                    if (isPlaying) {
                        playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.play_icon));
                        isPlaying = false;
                        if (title != null && artist != null) {
                            songInfo.setText(artist + "-" + title);
                        } else {
                            songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_pause));
                        }
                    } else {
                        playPauseBtn.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.pause_icon));
                        isPlaying = true;
                        if (title != null && artist != null) {
                            songInfo.setText(artist + "-" + title);
                        } else {
                            songInfo.setText(getContext().getString(R.string.UnderExtendFragment_text_play));
                        }
                    }
                    // Cancels re-reads still queued from an earlier sendMediaKey call, so they do
                    // not undo the flip just made.
                    hideHandler.removeCallbacks(hideRunnable);
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    break;
                }
            case R.id.next:
                if (!isRapidClick() && !songInfo.getText().equals(getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer)) && !songInfo.getText().equals(getContext().getString(R.string.UnderExtendFragment_text_ismusicplayer_2))) {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                }
                return;

            case R.id.flashlight_layout:

                // Torch control runs off the UI thread. toggleScreenEffect posts its own icon
                // updates back through ThreadHelper, and message 1 refreshes the other icons 600
                // ms later.
                new Thread(new Runnable() {
                    public void run() {
                        toggleScreenEffect();


                        messageHandler.sendEmptyMessageDelayed(1, 600);

                    }
                }).start();
                return;
            case R.id.calculator_layout:

                // Three paths exist. With usage access granted, the service hides the lock window
                // and watches the launched calculator. With the setting present but not granted,
                // or with no such setting, the callback closes the panel and the lock window once
                // the launch succeeds.
                String calculatorPkg = DeviceUtils.findCalculatorPackage(getContext());
                if (DeviceUtils.hasUsageAccessSettings(getContext())) {
                    if (DeviceUtils.hasUsageStatsAccess(getContext())) {
                        if (AppImageUtils.launchApp(getContext(), calculatorPkg)) {
                            ((ScreenLockService) getContext()).hideLockWindow();
                            ((ScreenLockService) getContext()).watchLaunchedApp("calculator", calculatorPkg);
                        }
                    } else {
                        if (AppImageUtils.launchApp(getContext(), calculatorPkg)) {
                            lockWindowCallback.closeUnderExtend();
                            lockWindowCallback.closeLockWindow();
                        }
                    }
                } else {
                    if (AppImageUtils.launchApp(getContext(), calculatorPkg)) {
                        lockWindowCallback.closeUnderExtend();
                        lockWindowCallback.closeLockWindow();
                    }
                    // Shown on this path whether or not the launch succeeded.
                    Toast.makeText(getContext(), getContext().getString(R.string.toast_calculator_permissions), Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.pc_layout:

                // Launches the app if it is installed. Otherwise it opens its store listing: first
                // through a market: URI, then through a web URL.
                if (CommonUtils.hasInstalledApp(getContext(), "com.fentedex.powerclean")) {
                    AppImageUtils.launchApp(getContext(), "com.fentedex.powerclean");
                } else {
                    try {
                        String Url = "market://details?id=com.fentedex.powerclean&referrer=channel%3Dlion_locker%26sub_ch%3Dlocker_page";
                        Uri uri = Uri.parse(Url);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pins the intent to the Play Store app when it is installed, so no app
                        // chooser appears.
                        if (CommonUtils.isPackageInstalled(getContext(), "com.android.vending")) {
                            intent.setPackage("com.android.vending");

                        }

                        getContext().startActivity(intent);

                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Reached when no activity handles the market: scheme. The same listing
                        // opens in a browser instead.
                        String Url = "https://play.google.com/store/apps/details?id=com.fentedex.powerclean&referrer=channel%3Dlion_locker%26sub_ch%3Dlocker_page";
                        Uri uri = Uri.parse(Url);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    }

                }
                // Runs on every path, including a failed launch, so the lock window closes after
                // any tap on this tile.
                lockWindowCallback.closeUnderExtend();
                lockWindowCallback.closeLockWindow();
                return;

            case R.id.pb_layout:
                // Same flow as the tile above, for a different package name.
                if (CommonUtils.hasInstalledApp(getContext(), "com.fentedex.battery")) {
                    AppImageUtils.launchApp(getContext(), "com.fentedex.battery");
                } else {
                    try {
                        String Url = "market://details?id=com.fentedex.battery&referrer=channel%3Dlion_locker%26sub_ch%3Dlocker_page";
                        Uri uri = Uri.parse(Url);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (CommonUtils.isPackageInstalled(getContext(), "com.android.vending")) {
                            intent.setPackage("com.android.vending");
                        }
                        getContext().startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        String Url = "https://play.google.com/store/apps/details?id=com.fentedex.battery&referrer=channel%3Dlion_locker%26sub_ch%3Dlocker_page";
                        Uri uri = Uri.parse(Url);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    }

                }
                lockWindowCallback.closeUnderExtend();
                lockWindowCallback.closeLockWindow();
                return;

        }
    }

    /**
     * The calculator and app tiles call this callback without a null check, so it must be set
     * before those tiles can be tapped.
     */
    public void setmCloseLockWindowManager(ScreenLockWindowViewCallback callback) {
        lockWindowCallback = callback;
    }

    /**
     * Overwrites the label directly. The next play-state refresh may replace it.
     */
    public void setLabel(String label) {
        songInfo.setText(label);
    }

    public void setListener(TodayMarker listener) {
        this.listener = listener;
    }

    /**
     * Turns each resolved player activity into an AppInfo that holds its icon, label and package.
     * The result is the list that sortAppListByName orders.
     */
    private List getmusicplayerList() {
        List list = new ArrayList();
        List playerList = queryMusicPlayers(getContext());
        for (int i = 0; i < playerList.size(); i++) {
            ResolveInfo info = (ResolveInfo) playerList.get(i);
            // Skips two hard-coded package names. The comparison ignores case.
            if (!info.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.fileexplorer")
                    && !info.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                AppInfo vedioPlayer = new AppInfo();
                vedioPlayer.setIcon(info.loadIcon(getContext().getPackageManager()));
                vedioPlayer.setLabel(info.loadLabel(getContext().getPackageManager()).toString());
                vedioPlayer.setPackageName(info.activityInfo.packageName);
                list.add(vedioPlayer);
            }
        }
        return list;
    }

    /**
     * Orders the music players by their labels, ignoring case.
     */
    public void sortAppListByName() {
        Collections.sort(musicPlayerList, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // The cast assumes every element is an AppInfo, which is what getmusicplayerList
                // builds.
                return ((AppInfo) a).getLabel().compareToIgnoreCase(((AppInfo) b).getLabel());
            }
        });
    }

    /**
     * Moves the volume bar along when the music volume changes elsewhere, e.g. by the keys.
     */
    static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Strong reference to the panel. onReceive reads volumeBar and audioManager from it, so
         * registration must wait until initView has set both, as it does.
         */
        final UnderExtendFragment fragment;

        VolumeReceiver(UnderExtendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.volumeBar.setProgress(fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Builds a VIEW intent for an MP3 path under external storage and returns the activities that
     * can open it. Only intent-filter matching is used, so the file need not exist.
     */
    public static List queryMusicPlayers(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/a.MP3"), "audio/MP3");
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
    }


    /**
     * Any of these system broadcasts posts message 1, which refreshes all five toggle icons after
     * 100 ms. Each broadcast posts its own message.
     */
    public void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        getContext().registerReceiver(statusReceiver, intentFilter);

    }


    /**
     * Caches the state in wifiMode. Only WIFI_STATE_ENABLED gets the _uncheck color, which marks
     * the on state in every refresh in this class. Disabled and transitional states, such as
     * enabling, look the same as off.
     */
    public void refreshWifiIcon() {
        wifiMode = DeviceSettings.getWifiState(getContext());

        if (WifiManager.WIFI_STATE_ENABLED == wifiMode) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.wifi_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            wifiImg.setImageDrawable(iconDrawable);
        } else if (WifiManager.WIFI_STATE_DISABLED == wifiMode) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.wifi_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            wifiImg.setImageDrawable(iconDrawable);
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.wifi_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            wifiImg.setImageDrawable(iconDrawable);
        }

    }


    /**
     * Caches both brightness settings. The icon itself depends only on the auto flag.
     */
    public void refreshBrightnessIcon() {
        brightness = DeviceSettings.getBrightness(getContext());
        autoBrightness = DeviceSettings.isAutoBrightness(getContext());
        if (autoBrightness) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bright_auto_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            screenAutoImg.setImageDrawable(iconDrawable);
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bright_auto_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            screenAutoImg.setImageDrawable(iconDrawable);
        }

    }

    /**
     * The normal ringer mode counts as on. Silent or vibrate-only, as reported by DeviceSettings,
     * shows as off.
     */
    public void refreshRingIcon() {
        ringOn = DeviceSettings.isRingerNormal(getContext());
        if (ringOn) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.ring_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            ringImg.setImageDrawable(iconDrawable);
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.ring_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            ringImg.setImageDrawable(iconDrawable);
        }

    }

    /**
     * Bluetooth state is not cached. toggleBluetoothDelayed reads it live each time.
     */
    public void refreshBluetoothIcon() {
        if (DeviceSettings.isBluetoothEnabled()) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bluetooth_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            bluetoothImg.setImageDrawable(iconDrawable);
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bluetooth_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            bluetoothImg.setImageDrawable(iconDrawable);
        }

    }

    public void refreshRotationIcon() {
        rotationOn = DeviceSettings.isAutoRotationEnabled(getContext());
        if (rotationOn) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.rotation_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            rotationImg.setImageDrawable(iconDrawable);
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.rotation_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            rotationImg.setImageDrawable(iconDrawable);
        }

    }


    /**
     * Picks the direction from the cached wifiMode. For example, a cached WIFI_STATE_ENABLING is
     * not ENABLED, so this requests Wi-Fi on.
     */
    public void toggleWifiMode() {
        if (WifiManager.WIFI_STATE_ENABLED == wifiMode) {
            DeviceSettings.setWifiEnabled(appContext, false);
        } else {
            DeviceSettings.setWifiEnabled(appContext, true);
        }

    }

    /**
     * Flips based on the cached flag. Both branches update the icon, the system setting and the
     * cache together.
     */
    public void toggleAutoBrightness() {
        if (autoBrightness) {
            disableAutoBrightness();
        } else {
            enableAutoBrightness();
        }
    }

    /**
     * The icon changes before the setting is written, so the tile updates even if the write takes
     * a moment.
     */
    public void disableAutoBrightness() {
        iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bright_auto_icon);
        iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
        screenAutoImg.setImageDrawable(iconDrawable);
        DeviceSettings.disableAutoBrightness(getContext());
        autoBrightness = false;
    }

    public void enableAutoBrightness() {
        iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.bright_auto_icon);
        iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
        screenAutoImg.setImageDrawable(iconDrawable);
        DeviceSettings.enableAutoBrightness(getContext());
        autoBrightness = true;
    }

    /**
     * Passes the current vibrate setting through each time, so only the ring/no-ring choice
     * changes.
     */
    public void toggleRing() {
        if (ringOn) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.ring_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            ringImg.setImageDrawable(iconDrawable);
            DeviceSettings.setRingerMode(getContext(), false, DeviceSettings.isVibrateEnabled(getContext()));
            ringOn = false;
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.ring_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            ringImg.setImageDrawable(iconDrawable);
            DeviceSettings.setRingerMode(getContext(), true, DeviceSettings.isVibrateEnabled(getContext()));
            ringOn = true;
        }

    }

    // toggles bluetooth at most once every two seconds
    public void toggleBluetoothDelayed() {
        // For example, a tap at 0 s toggles and closes the gate. A tap at 1.5 s finds
        // toggleEnabled at 0 and does nothing. A tap at 2.1 s toggles again. Message 2 is handled
        // on messageHandler's thread, not on this worker.
        if (DeviceSettings.isBluetoothEnabled() && toggleEnabled == 1) {
            DeviceSettings.setBluetoothEnabled(false);
            toggleEnabled = 0;
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessageDelayed(message, 2000);
        } else if (!DeviceSettings.isBluetoothEnabled() && toggleEnabled == 1) {
            DeviceSettings.setBluetoothEnabled(true);
            toggleEnabled = 0;
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Writes 1 to turn auto-rotation on and 0 to turn it off. The icon and cache flip together
     * with the setting.
     */
    public void toggleRotation() {
        if (rotationOn) {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.rotation_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
            rotationImg.setImageDrawable(iconDrawable);
            DeviceSettings.setAutoRotation(getContext(), 0);
            rotationOn = false;
        } else {
            iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.rotation_icon);
            iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
            rotationImg.setImageDrawable(iconDrawable);
            DeviceSettings.setAutoRotation(getContext(), 1);
            rotationOn = true;
        }
    }

    /**
     * Each call creates and registers a new VolumeReceiver bound to this view.
     */
    private void registerVolumeReceiver() {
        VolumeReceiver volumeReceiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(volumeReceiver, intentFilter);
    }

    /**
     * When a background is set, it is drawn scaled from the top-left corner. A translucent white
     * layer then covers the whole canvas, over the image and anything drawn before it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(background, 0f, 0f, null);
            canvas.restore();
            // In ARGB, B1 gives an alpha of 177 out of 255, so the white is about 69% opaque.
            int color = Color.parseColor("#B1FFFFFF");
            canvas.drawColor(color);
        }
    }

    /**
     * Stores the bitmap and scale factors for the next onDraw pass.
     */
    public void setBackgroundImage(Bitmap background, float scaleX, float scaleY) {
        this.background = background;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /**
     * Called from a worker thread. It switches the torch, re-reads the torch state and updates the
     * icon only if the state really changed. Every view update is posted to the UI thread. When
     * the feature is unsupported, a toast is shown instead.
     */
    final void toggleScreenEffect() {
        if (ScreenToggle.isSupported(getContext())) {
            if (DeviceUtils.isNexusDevice()) {
                if (toggleEffect == null) {
                    if (surfaceView != null) {
                        toggleEffect = Camera2Controller.getInstance(getContext(), surfaceView, new int[0]);
                    }
                }
                if (toggleEffect != null) {
                    if (!((Camera2Controller) toggleEffect).isFlashOn()) {
                        ((Camera2Controller) toggleEffect).setFlash(true);
                        // Reads the flash state again after the switch. If turning it on failed,
                        // the icon stays in the off color.
                        if (((Camera2Controller) toggleEffect).isFlashOn()) {
                            ThreadHelper.runOnUiThread(new Runnable() {
                                public void run() {
                                    iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.light_icon);
                                    iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
                                    flashlightImg.setImageDrawable(iconDrawable);
                                }
                            });
                        }
                    } else {
                        ((Camera2Controller) toggleEffect).setFlash(false);
                        if (!((Camera2Controller) toggleEffect).isFlashOn()) {
                            ThreadHelper.runOnUiThread(new Runnable() {

                                public void run() {
                                    iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.light_icon);
                                    iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
                                    flashlightImg.setImageDrawable(iconDrawable);
                                }
                            });
                        }
                    }
                }
            } else {
                // Creates the controller on the first tap if initView did not. A null result
                // leaves the torch and icon as they were.
                if (toggleEffect == null) {
                    toggleEffect = ScreenToggle.create(getContext(), ScreenToggle.MODE_TORCH);
                }
                if (toggleEffect != null) {
                    if (!((ScreenToggle) toggleEffect).isOn()) {
                        ((ScreenToggle) toggleEffect).turnOn();
                        if (((ScreenToggle) toggleEffect).isOn()) {
                            ThreadHelper.runOnUiThread(new Runnable() {
                                public void run() {
                                    iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.light_icon);
                                    iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background_uncheck));
                                    flashlightImg.setImageDrawable(iconDrawable);
                                }
                            });
                        }
                    } else {
                        ((ScreenToggle) toggleEffect).turnOff();
                        if (!((ScreenToggle) toggleEffect).isOn()) {
                            ThreadHelper.runOnUiThread(new Runnable() {
                                public void run() {
                                    iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.light_icon);
                                    iconDrawable.setIconColor(getResources().getColor(R.color.under_img_background));
                                    flashlightImg.setImageDrawable(iconDrawable);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            // The toast must be shown from the UI thread, because this method runs on a worker.
            ThreadHelper.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getContext(), getContext().getString(R.string.under_extend_not_supported_function), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
