package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

/**
 * The launcher: the gate in front of the settings hub. It binds EZRemoteService and reads whether
 * the locker is enabled. While it is off, the screen says so and offers to enable it. Once it is
 * on, a user whose permission guide is not finished goes to FeaturePromotionActivity, and anyone
 * else on to MainActivity (LaunchHandler message 1). Disabling the locker, a language change and
 * the finished guide all come back here.
 */
public class LaunchEnableActivity extends BaseActivity implements View.OnClickListener {

    DataRemoteService service;

    /** The locker's state as last read from the service. */
    boolean serviceEnabled;

    /** Set once the guide is finished, so message 1 may open MainActivity. */
    boolean ready;

    private final LaunchHandler handler = new LaunchHandler(this, this);

    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = LockerRemoteServiceStub.asInterface(binder);
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_enable);
        findViewById(R.id.launch_enable).setOnClickListener(this);
        bound = bindService(new Intent(this, EZRemoteService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        service = null;
        super.onDestroy();
    }

    /**
     * Message 2 lands here: reads the locker state and shows it, then hands on to the guide or,
     * through message 1, to MainActivity.
     */
    void refreshState() {
        if (service == null) {
            return;
        }
        try {
            serviceEnabled = service.isLocalServiceEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ready = SettingsPrefs.getLocalSettings(this).getBoolean("guide_finish", false);
        ((TextView) findViewById(R.id.launch_state)).setText(serviceEnabled ? R.string.launch_state_on
                : R.string.launch_state_off);
        findViewById(R.id.launch_enable).setVisibility(serviceEnabled ? View.GONE : View.VISIBLE);
        if (!serviceEnabled) {
            return;
        }
        if (ready) {
            handler.sendEmptyMessage(1);
        } else {
            startActivity(new Intent(this, FeaturePromotionActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (service == null) {
            return;
        }
        try {
            service.setLockEnabled(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(2);
    }
}
