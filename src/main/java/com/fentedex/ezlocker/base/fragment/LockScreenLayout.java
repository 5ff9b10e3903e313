package com.fentedex.ezlocker.base.fragment;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.CameraBase;
import app.camera.Camera2Controller;
import app.camera.PhotoListener;
import app.camera.ScreenToggle;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.LocationRequester;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.WeatherManager;
import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.theme.UnlockStyle;
import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.PasswordRetriever;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockViewGroup;
import com.fentedex.ezlocker.base.view.LionImageView.LionPwView;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.devicecompat.HashUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenLayout extends RelativeLayout implements Handler.Callback, View.OnClickListener, LionPwView.RemoteActions {

    Context context;
    private View contentView;
    SurfaceView surfaceView;

    DataRemoteService service;
    int wrongCount;
    int mode = 3;

    CameraBase unlocker = null;
    Thread intruderThread = null;
    Handler gestureTimerHandler, pwdTimerHandler, delayHandler, sendHandler;
    TimerTask gestureTimerTask, pwdTimerTask;
    int countdown = 30;
    Timer timer = new Timer();
    public TextView tipsText;

    LionLockViewGroup gestureView;
    LionPwView pwdView;
    ScreenLockWindowView.ScreenLockWindowViewCallback unlockListener;

    PhotoListener unlockCallback = new PhotoListener() {

        @Override
        public void onPhotoSaved(final String photoLocalPath) {
            if (service == null) return;
            synchronized (service) {
                try {
                    if (service.getPasswordType() == 3) return;
                    if (service.getSecurityNumberType() == 6) return;
                    WeatherManager.getInstance(context).getCurrentLocation(new ResultCallback() {

                        @Override
                        public void onSuccess(Object object) {
                            onLocation((Address) object);
                        }

                        public void onLocation(Address address) {
                            try {
                                final IntruderInfoBean bean = new IntruderInfoBean();
                                bean.timestamp = System.currentTimeMillis();
                                bean.photoPath = new String(photoLocalPath);
                                bean.latitude = address.getLatitude();
                                bean.longitude = address.getLongitude();
                                bean.type = 0;
                                LocationRequester locationRequester = new LocationRequester(context);
                                locationRequester.requestLocation(System.currentTimeMillis(), service.getEmail(),
                                        bean.longitude, bean.latitude, bean.photoPath,
                                        new ResultCallback() {

                                            @Override
                                            public void onSuccess(Object object) {
                                                onUploaded((Boolean) object);
                                            }

                                            public void onUploaded(Boolean uploaded) {
                                                bean.type = 1;
                                                try {
                                                    service.saveIntruderInfo(bean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String msg) {
                                                bean.type = 0;
                                                try {
                                                    service.saveIntruderInfo(bean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            try {
                                final IntruderInfoBean bean = new IntruderInfoBean();
                                bean.timestamp = System.currentTimeMillis();
                                bean.type = 0;
                                bean.photoPath = new String(photoLocalPath);
                                bean.latitude = 0.0;
                                bean.longitude = 0.0;
                                LocationRequester locationRequester = new LocationRequester(context);
                                locationRequester.requestLocation(System.currentTimeMillis(), service.getEmail(),
                                        bean.longitude, bean.latitude, bean.photoPath,
                                        new ResultCallback() {

                                            @Override
                                            public void onSuccess(Object object) {
                                                onUploaded((Boolean) object);
                                            }

                                            public void onUploaded(Boolean uploaded) {
                                                bean.type = 1;
                                                try {
                                                    service.saveIntruderInfo(bean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String msg) {
                                                bean.type = 0;
                                                try {
                                                    service.saveIntruderInfo(bean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    LionLockViewGroup.LionLockViewListener gestureListener = new LionLockViewGroup.LionLockViewListener() {

        @Override
        public void onBlockSelected(int cId) {
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            tipsText.setVisibility(View.VISIBLE);
            gestureView.reset();
            timer.schedule(gestureTimerTask, 1000L, 1000L);
        }

        @Override
        public void onGestureEvent(boolean matched) {
            if (matched) {
                if (unlockListener != null) {
                    stopUnlock();
                    unlockListener.unlock(false);
                }
            } else {
                String pwd = gestureView.patternToString();
                if (pwd.length() < 4 || pwd.equals("")) {
                    tipsText.setText(getResources().getString(R.string.prompt_short_password_name));
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            gestureView.reset();
                            tipsText.setText(getResources().getString(R.string.enter_pwd));
                        }
                    }, 1500);
                    return;
                }
                wrongCount++;
                if (wrongCount < 5) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(getResources().getString(R.string.prompt_error_pattern_name));
                    delayHandler.sendEmptyMessageDelayed(1, 2000);
                }
                if (wrongCount == 5) {
                    countdown = 30;
                    gestureView.setUnMatchExceedBoundary(0);
                    gestureTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            countdown--;
                            Message msg = new Message();
                            msg.what = 1;
                            gestureTimerHandler.sendMessage(msg);
                        }
                    };
                }
                if (wrongCount == getIntruderNum() - 1 && unlocker instanceof Camera2Controller) {
                    ((Camera2Controller) unlocker).open();
                }
                if (wrongCount == getIntruderNum() && intruderThread == null) {
                    CameraSetupTask task = new CameraSetupTask(LockScreenLayout.this);
                    intruderThread = new Thread(task);
                    intruderThread.start();
                }
            }
        }
    };

    LionLockViewGroup.RemoteActions gestureRemote = new LionLockViewGroup.RemoteActions() {

        @Override
        public boolean isHideTrackPath() {
            boolean hide = false;
            try {
                hide = service.isHiddenTrackEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hide;
        }

        @Override
        public String getGesturePwd() {
            String gesture = null;
            try {
                gesture = service.getGesturePassword();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return gesture;
        }

        @Override
        public boolean getVibrateStatu() {
            boolean isVibrate = false;
            try {
                isVibrate = service.isVibrateEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isVibrate;
        }
    };

    LionPwView.OnPasswordLockViewListener pwdListener = new LionPwView.OnPasswordLockViewListener() {

        @Override
        public void changePwdAgain() {
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            tipsText.setVisibility(View.VISIBLE);
            pwdView.setmPwdString("");
            pwdView.updateSecretView();
            timer.schedule(pwdTimerTask, 1000L, 1000L);
        }

        @Override
        public void onNumberSelected(int num) {
        }

        @Override
        public void onPasswordEvent(boolean matched) {
            if (matched) {
                if (unlockListener != null) {
                    stopUnlock();
                    unlockListener.unlock(false);
                }
            } else {
                wrongCount++;
                if (wrongCount < 5) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(getResources().getString(R.string.prompt_error_name));
                    pwdView.setmPwdString("");
                    pwdView.delayPwd();
                    delayHandler.sendEmptyMessageDelayed(2, 2000);
                }
                if (wrongCount == 5) {
                    countdown = 30;
                    pwdView.setMaxUnmatchBoundary(0);
                    pwdTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            countdown--;
                            Message msg = new Message();
                            msg.what = 1;
                            pwdTimerHandler.sendMessage(msg);
                        }
                    };
                }
                if (wrongCount == getIntruderNum() - 1 && unlocker instanceof Camera2Controller) {
                    ((Camera2Controller) unlocker).open();
                }
                if (wrongCount == getIntruderNum() && intruderThread == null) {
                    CameraSetupTask task = new CameraSetupTask(LockScreenLayout.this);
                    intruderThread = new Thread(task);
                    intruderThread.start();
                }
            }
        }

        @Override
        public int chageType() {
            return 0;
        }
    };

    public LockScreenLayout(Context ctx, int lockType) {
        super(ctx);
        mode = lockType;
        context = ctx;
        contentView = LayoutInflater.from(ctx).inflate(R.layout.fragment_pwd, null);
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.invalidate();
        addView(contentView, Params);
        initViews();
    }

    private void initViews() {
        sendHandler = new Handler(this);
        service = ((ScreenLockService) context).getRemoteService();
        gestureView = (LionLockViewGroup) findViewById(R.id.gestureLockViewGroup);
        gestureView.setOnLionLockViewListener(gestureListener);
        gestureView.setRemoteActions(gestureRemote);
        pwdView = (LionPwView) findViewById(R.id.pwd_layout);
        pwdView.setmPwdListener(pwdListener);
        pwdView.setmRemoteActions(this);
        tipsText = (TextView) findViewById(R.id.unlock_tips);
        tipsText.setTextSize(16);
        findViewById(R.id.unlock_layout).setVisibility(View.VISIBLE);
        retrieveLayout = (LinearLayout) findViewById(R.id.pwd_retrieve_ly);
        emailText = (TextView) findViewById(R.id.email_addr);
        retrieveLayout.setOnClickListener(this);
        findViewById(R.id.pwd_retrieve_cancel).setOnClickListener(this);
        findViewById(R.id.pwd_retrieve_ok).setOnClickListener(this);
        findViewById(R.id.et_forgot_pwd).setOnClickListener(this);
        switch (mode) {
            case 1:
                gestureView.setVisibility(GONE);
                pwdView.setVisibility(View.VISIBLE);
                break;
            case 2:
                gestureView.setVisibility(View.VISIBLE);
                pwdView.setVisibility(GONE);
                break;
            case 3:
                findViewById(R.id.unlock_layout).setVisibility(GONE);
                break;
        }
        try {
            applyUnlockStyle();
            gestureView.initUnlockBtnParams(service.getUnlockBtnType());
            pwdView.initUnlockBtnParams(service.getUnlockBtnType());
            pwdView.initSecretCircles(service.getNumberPassword().length());
            email = service.getEmail();
            emailText.setText(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        delayHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    tipsText.setText(R.string.enter_pwd);
                    gestureView.reset();
                }
                if (msg.what == 2) tipsText.setText(R.string.enter_pwd);
            }
        };
        gestureTimerHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    updateCountdownText();
                    if (countdown < 2) {
                        tipsText.setText(R.string.enter_pwd);
                        wrongCount = 0;
                        gestureView.setUnMatchExceedBoundary(4);
                    }
                    if (countdown < 0) gestureTimerTask.cancel();
                }
            }
        };
        pwdTimerHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    updateCountdownText();
                    if (countdown < 2) {
                        tipsText.setText(R.string.enter_pwd);
                        wrongCount = 0;
                        pwdView.setMaxUnmatchBoundary(5);
                    }
                    if (countdown < 0) {
                        pwdTimerTask.cancel();
                    }
                }
            }
        };
        startUnlockIfEnabled();
    }

    public void setUnlockListener(ScreenLockWindowView.ScreenLockWindowViewCallback callback) {
        unlockListener = callback;
    }

    private void applyUnlockStyle() throws RemoteException {
        UnlockStyle style = new UnlockStyle(context, service);
        switch (style.type) {
            case 1:
                int pwdFontColor = style.info.fontColor;
                if (pwdFontColor < 0) {
                    pwdFontColor = R.color.transparent;
                }
                pwdView.setFontColor(context.getResources().getColor(pwdFontColor));
                break;
            case 17:
                gestureView.setUnlockBtnTYpe(service.getUnlockBtnType());
                gestureView.setBorderWidth(0);
                gestureView.setShapeByName(style.info.shapeName);
                int gestureFontColor = style.info.shapeColor;
                if (gestureFontColor == -1) {
                    gestureFontColor = R.color.whitesmoke;
                }
                gestureView.setShapeColor(context.getResources().getColor(gestureFontColor));
                break;
        }
    }

    public void stopUnlock() {
        if (intruderThread != null) intruderThread.interrupt();

        if (unlocker != null) {
            unlocker.release();
        }
    }

    public void startUnlockThread() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (DeviceUtils.isNexusDevice()) {
                        unlocker = Camera2Controller.getInstance(getContext(), surfaceView);
                    } else {
                        unlocker = ScreenToggle.getInstance(context, surfaceView, 0);
                        ((ScreenToggle) unlocker).open();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public String getNumberPwd() {
        String pwd = null;
        try {
            pwd = service.getNumberPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    @Override
    public int getPwdType() {
        int type = -1;
        try {
            type = service.getPasswordType();
        } catch (Exception ignore) {
        }
        return type;
    }

    final int getIntruderNum() {
        int intruderNum = 3;
        try {
            intruderNum = service.getSecurityNumberType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intruderNum;
    }

    final void updateCountdownText() {
        tipsText.setText(getContext().getString(R.string.disable_enable_input, countdown));
    }

    @Override
    public boolean getVibrateStatu() {
        boolean isVibrate = false;
        try {
            isVibrate = service.isVibrateEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVibrate;
    }

    public void setmSurfaceView(SurfaceView mSurfaceView) {
        surfaceView = mSurfaceView;
    }

    public void startUnlockIfEnabled() {
        if (DeviceUtils.isNexusDevice()) {
            startUnlockThread();
        }
    }

    private LinearLayout retrieveLayout;
    private TextView emailText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_retrieve_cancel:
                retrieveLayout.setVisibility(GONE);
                break;
            case R.id.pwd_retrieve_ok:
                if (findViewById(R.id.pwd_retrieve_cancel).getVisibility() == View.VISIBLE) {
                    sendHandler.sendEmptyMessage(17);
                    final String password = getPasswordByType(mode);
                    if (password != null) {
                        Thread sendThread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (PasswordRetriever.getInstance(context, mode, password, email).retrievePassword()) {
                                    sendHandler.sendEmptyMessage(18);
                                } else {
                                    sendHandler.sendEmptyMessage(19);
                                }
                            }
                        });
                        sendThread.start();
                    } else {
                        sendHandler.sendEmptyMessage(19);
                    }
                } else {
                    sendHandler.sendEmptyMessage(16);
                    retrieveLayout.setVisibility(GONE);
                }
                break;
            case R.id.et_forgot_pwd:
                retrieveLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    String email;

    private Map getBean() {
        Map commonParams = ApiClient.buildCommonParams(context, SettingsPrefs.getLockSettings(context));
        commonParams.put("action", "send_mail");
        commonParams.put("email", email);
        commonParams.put("psd", URLEncoder.encode(HashUtil.encode("PSD_SECRET_PLACEHOLDER")));
        commonParams.put("type", getPwdType());
        return commonParams;
    }

    private String getPasswordByType(int type) {
        String password = null;
        try {
            if (service != null) {
                if (type == 1) {
                    password = service.getNumberPassword();
                } else if (type == 2) {
                    password = service.getGesturePassword();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 18:
                findViewById(R.id.btns_ly).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.send_statu_content)).setText(R.string.dialog_pwd_retrieve_send_successfully);
                findViewById(R.id.sending_progress).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_cancel).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_ok).setVisibility(View.VISIBLE);
                break;
            case 19:
                findViewById(R.id.btns_ly).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.send_statu_content)).setText(R.string.dialog_pwd_retrieve_send_failed);
                findViewById(R.id.sending_progress).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_cancel).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_ok).setVisibility(View.VISIBLE);
                break;
            case 16:
                findViewById(R.id.send_statu_content).setVisibility(View.GONE);
                findViewById(R.id.sending_progress).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.pwd_retrieve_ok).setVisibility(View.VISIBLE);
                findViewById(R.id.btns_ly).setVisibility(View.VISIBLE);
                findViewById(R.id.pwd_retrieve_content).setVisibility(View.VISIBLE);
                emailText.setVisibility(View.VISIBLE);
                break;
            case 17:
                findViewById(R.id.send_statu_content).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.send_statu_content)).setText(R.string.dialog_pwd_retrieve_sending);
                findViewById(R.id.sending_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.pwd_retrieve_cancel).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_ok).setVisibility(View.GONE);
                findViewById(R.id.btns_ly).setVisibility(View.GONE);
                findViewById(R.id.pwd_retrieve_content).setVisibility(View.GONE);
                emailText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }
}
