/*
 * Shows the switch settings stored in the bound remote service and lets the user add new ones or
 * change the adapter's mode. Views and icons are set up in onCreate, but the list and its adapter
 * exist only after the service connects. Adding goes through a SwitchSettingAddDialog whose
 * callback rejects duplicates and saves the new setting through the service. It then refills the
 * shared list in place and refreshes the adapter.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.SwitchSettingAdapter;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.view.dialog.SwitchSettingAddDialog;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class SwitchSettingActivity extends BaseActivity implements View.OnClickListener {

    ListView                                switchListView;
    /**
     * Null before connection and after a disconnect, in which case onDestroy skips unbinding.
     */
    DataRemoteService                       remoteService;

    /**
     * Assigned only on connect and afterwards only cleared and refilled, so it stays the same
     * object that was handed to the adapter.
     */
    List                                    switches;

    SwitchSettingAdapter                    switchAdapter;

    SwitchSettingAddDialog                  addDialog;

    private View                            editLayout;

    private View                            addLayout;
    private ImageView                       backImage;

    private ImageView                       editImage;

    private ImageView                       addImage;

    /**
     * Reused for the edit and plus icons; each ImageView keeps the drawable it was given before
     * the field is reassigned.
     */
    private FontIconDrawable                icon;

    private ServiceConnection               serviceConnection = new ServiceConnection() {
                                                                  public void onServiceConnected(ComponentName componentName, IBinder service) {
                                                                      remoteService = LockerRemoteServiceStub.asInterface(service);
                                                                      // The list is loaded first because the adapter is
                                                                      // built from it; the adapter also receives the list
                                                                      // view and the service.
                                                                      switches = initLanguage();

                                                                      switchAdapter = new SwitchSettingAdapter(switchListView,
                                                                              SwitchSettingActivity.this,
                                                                              switches,
                                                                              remoteService);
                                                                      switchListView.setAdapter(switchAdapter);
                                                                  }

                                                                  public void onServiceDisconnected(ComponentName componentName) {
                                                                      remoteService = null;
                                                                  }
                                                              };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switchsetting);

        switchListView = (ListView) findViewById(R.id.switch_settint_list);
        addLayout = findViewById(R.id.add_layout);
        editLayout = findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        Intent remoteIntent = new Intent(SwitchSettingActivity.this, EZRemoteService.class);
        bindService(remoteIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        findViewById(R.id.switch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        icon = FontIconDrawable.inflate(this, R.xml.edit_icon);
        icon.setIconSize(24f);
        icon.setIconColor(getResources().getColor(R.color.white));
        editImage = (ImageView) findViewById(R.id.edit_tv);
        editImage.setImageDrawable(icon);

        icon = FontIconDrawable.inflate(this, R.xml.plus_icon);
        icon.setIconColor(getResources().getColor(R.color.white));
        icon.setIconSize(24f);
        addImage = (ImageView) findViewById(R.id.add_tv);
        addImage.setImageDrawable(icon);

        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_layout:
                // Of this callback's methods only applySetting has behaviour: refresh and reset do
                // nothing, and canToggle returns false.
                SwitchSettingCallback callback = new SwitchSettingCallback() {
                    @Override
                    public void refresh() {
                    }

                    @Override
                    public boolean canToggle(SwitchSettingBean setting) {
                        return false;
                    }

                    @Override
                    public void reset() {
                    }

                    @Override
                    public void applySetting(SwitchSettingBean bean) {
                        // Reject a setting identical to one already in the list
                        boolean legalSetting = true;
                        // A duplicate means all eight flags are equal, and the reference check
                        // skips the bean itself if it is already in the list. For example, a bean
                        // that differs from an existing one only in wifi is accepted.
                        for (SwitchSettingBean setting : (ArrayList<SwitchSettingBean>) switches) {
                            if (setting.autoRotate == bean.autoRotate
                                    && setting.autoSync == bean.autoSync
                                    && setting.bluetooth == bean.bluetooth
                                    && setting.hapticFeedback == bean.hapticFeedback
                                    && setting.ring == bean.ring
                                    && setting.screenTimeout == bean.screenTimeout
                                    && setting.vibrate == bean.vibrate
                                    && setting.wifi == bean.wifi
                                    && setting != bean) {
                                legalSetting = false;
                                break;
                            }
                        }


                        if (legalSetting) {
                            // The dialog closes only for an accepted setting; a rejected one keeps
                            // it open behind the toast.
                            addDialog.dismiss();
                            try {
                                remoteService.addSwitchSetting(bean);

                                // The list is refilled in place so switches stays the object
                                // passed to the adapter. If addSwitchSetting throws, the list is
                                // left untouched; if the reload throws after clear, the list stays
                                // empty until the next load.
                                switches.clear();
                                switches.addAll(remoteService.getSwitchSettings());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // In mode 2 the adapter's toggleMode is called instead of a plain
                            // notify; the list has already been refreshed either way.
                            if(switchAdapter.getMode()==2){
                                switchAdapter.toggleMode();
                            }else{
                            switchAdapter.notifyDataSetChanged();
                        }
                        } else {
                            Toast.makeText(SwitchSettingActivity.this,
                                    R.string.no_add_toast,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                };

                // A new dialog is built on every tap and kept in addDialog so the callback can
                // dismiss it.
                addDialog = new SwitchSettingAddDialog(this, callback, 2, null);
                addDialog.show();
                break;
            case R.id.edit_layout:
                // The adapter is null until the service connects, so a tap before then is ignored.
                if (switchAdapter != null) {
                    switchAdapter.toggleMode();
                }
                break;
        }

    }

    /**
     * Fetches the settings from the service; if the call throws, the empty ArrayList created first
     * is returned instead.
     */
    public List initLanguage() {
        List switches = new ArrayList<SwitchSettingBean>();
        try {

            switches = remoteService.getSwitchSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return switches;
    }

    @Override
    protected void onDestroy() {
        if (remoteService != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
