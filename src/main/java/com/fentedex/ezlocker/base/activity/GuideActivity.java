/*
 * Shows a checklist of system settings the app needs on this device, lets the user open each
 * setting's page, and lets them finish only when every shown item is met and the checkbox is
 * ticked. initViews runs once and decides which rows appear, setting the notificationSupported and
 * *Needed flags. onResume checks each setting again whenever the user comes back from a settings
 * page, setting the *Enabled flags and badges. allRequirementsMet combines both sets of flags with
 * the checkbox. Finishing opens MainActivity, stores guide_finish locally and tells the remote
 * service, which is bound in onCreate and unbound in onDestroy.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.EZApplication;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.CustomGuideToast;
import com.fentedex.ezlocker.base.view.CustomPopupToast;
import com.fentedex.ezlocker.base.view.CustomToast;
import com.fentedex.ezlocker.base.view.dialog.IsOutSettingDialog;
import com.fentedex.ezlocker.base.view.dialog.IsOutSettingDialog.OnOutSettingListener;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

/**
 * Every row, the checkbox and the OK button share the single onClick below, which switches on the
 * clicked view's id.
 */
public class GuideActivity extends Activity implements View.OnClickListener
{
    private Button                 okButton;
    private ImageView              checkImage;
    private RelativeLayout         checkLayout;

    private View                   notificationItem;
    private TextView               notificationName;
    private TextView               notificationContent;

    private View                   popupItem;
    private TextView               popupName;
    private TextView               popupContent;

    private View                   lockScreenItem;
    private TextView               lockScreenName;
    private TextView               lockScreenContent;

    private View                   selfStartItem;
    private TextView               selfStartName;
    private TextView               selfStartContent;

    private View                   protectedItem;
    private TextView               protectedName;
    private TextView               protectedContent;

    private View                   useOfItem;
    private TextView               useOfName;
    private TextView               useOfContent;

    private EZApplication          app;

    /**
     * Mirrors the stored "isGuidecheck" preference (default true). It is reloaded in initViews,
     * then toggled and saved again in onClick.
     */
    private Boolean                guideChecked       = true;

    /**
     * Stays null until onServiceConnected runs and becomes null again after a disconnect. Both
     * finish paths call it inside try/catch for that reason.
     */
    DataRemoteService              remoteService;
    boolean                        serviceBound       = false;

    private LinearLayout           linearNotification;
    private LinearLayout           linearPopup;
    private LinearLayout           linearLockScreen;
    private LinearLayout           linearSelfStart;
    private LinearLayout           linearProtected;
    private LinearLayout           linearUseOf;

    private IsOutSettingDialog     outSettingDialog;

    /**
     * Keeps remoteService and serviceBound in step with the binding that onCreate starts.
     */
    private ServiceConnection      serviceConnection  = new ServiceConnection()
    {
        @Override
        public void onServiceConnected (ComponentName className, IBinder service)
        {
            // Wraps the raw binder in the DataRemoteService interface so the finish paths can call
            // setGuideFinished on it.
            remoteService = LockerRemoteServiceStub.asInterface(service);
            try
            {
                serviceBound = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected (ComponentName className)
        {
            // Clears the reference when the service process goes away, so a later call fails
            // inside the callers' try blocks.
            remoteService = null;
            serviceBound = false;
        }

    };

    /**
     * These flags are set once in initViews from device checks. They mark which rows are visible
     * and must therefore be met before finishing.
     */
    private boolean                notificationSupported = false;
    private boolean                popupNeeded = false;
    private boolean                lockScreenNeeded = false;
    private boolean                useOfNeeded = false;
    private boolean                selfStartNeeded = false;
    private boolean                protectedNeeded = false;

    /**
     * onResume sets these flags to true when a setting is found granted, and nothing sets them
     * back to false. Once an item is met, it stays met for this activity instance.
     */
    private boolean                notificationEnabled = false;
    private boolean                popupEnabled = false;
    private boolean                lockScreenEnabled = false;
    private boolean                useOfEnabled = false;
    private boolean                selfStartEnabled = false;
    private boolean                protectedEnabled = false;
    /**
     * onClick sets these flags when it opens a settings page whose state cannot be read. onResume
     * then treats them as done.
     */
    private boolean                selfStartFlagged = false;
    private boolean                protectedFlagged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        app = (EZApplication) getApplication();

        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback
        // arrives later and asynchronously, so remoteService is still null when onCreate returns.
        serviceBound = false;
        if(!serviceBound){
            bindService(new Intent(GuideActivity.this, EZRemoteService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }

        // Must run in onCreate, because onResume (which always follows) uses the row views and
        // flags that initViews sets up.
        initViews();

    }

    private void initViews()
    {
        // Defaults to ticked when the preference has never been saved.
        guideChecked = app.getAppSettings().getBoolean("isGuidecheck", true);

        // Every row reuses the same inner ids (setting_guide_name, setting_guide_content), so each
        // lookup is scoped to its row view, not to the whole activity.
        notificationItem = findViewById(R.id.guide_notification_item);
        notificationName = ((TextView) notificationItem.findViewById(R.id.setting_guide_name));
        notificationName.setText(getText(R.string.guide_notification_item_name));
        notificationContent = ((TextView) notificationItem.findViewById(R.id.setting_guide_content));
        notificationContent.setText(getText(R.string.guide_notification_item_content));
        notificationItem.setOnClickListener(this);

        lockScreenItem = findViewById(R.id.guide_lock_screen_item);
        lockScreenName = ((TextView) lockScreenItem.findViewById(R.id.setting_guide_name));
        lockScreenName.setText(getText(R.string.guide_lock_screen_item_name));
        lockScreenContent = ((TextView) lockScreenItem.findViewById(R.id.setting_guide_content));
        lockScreenContent.setText(getString(R.string.guide_lock_screen_item_content));
        lockScreenItem.setOnClickListener(this);

        useOfItem = findViewById(R.id.guide_use_of_item);
        useOfName = ((TextView) useOfItem.findViewById(R.id.setting_guide_name));
        useOfName.setText(getText(R.string.guide_use_of_item_name));
        useOfContent = ((TextView) useOfItem.findViewById(R.id.setting_guide_content));
        useOfContent.setText(getText(R.string.guide_use_of_item_content));
        useOfItem.setOnClickListener(this);

        popupItem = findViewById(R.id.guide_popup_item);
        popupName = ((TextView) popupItem.findViewById(R.id.setting_guide_name));
        popupName.setText(getText(R.string.guide_popup_item_name));
        popupContent = ((TextView) popupItem.findViewById(R.id.setting_guide_content));
        popupContent.setText(getText(R.string.guide_popup_item_content));
        popupItem.setOnClickListener(this);

        selfStartItem = findViewById(R.id.guide_self_starting_item);
        selfStartName = (TextView) selfStartItem.findViewById(R.id.setting_guide_name);
        selfStartName.setText(getText(R.string.guide_self_start_name));
        selfStartContent = ((TextView) selfStartItem.findViewById(R.id.setting_guide_content));
        selfStartContent.setText(getText(R.string.guide_self_start_content));
        selfStartItem.setOnClickListener(this);


        checkLayout = (RelativeLayout) findViewById(R.id.guide_relat_check);
        checkLayout.setOnClickListener(this);

        protectedItem = findViewById(R.id.guide_Protected_item);
        protectedName = (TextView) protectedItem.findViewById(R.id.setting_guide_name);
        protectedName.setText(getResources().getText(R.string.guide_protected_name));
        protectedContent = (TextView) protectedItem.findViewById(R.id.setting_guide_content);
        protectedContent.setText(getResources().getText(R.string.guide_protected_content));
        protectedItem.setOnClickListener(this);

        checkImage = (ImageView) findViewById(R.id.guide_img_check);

        okButton = (Button) findViewById(R.id.guide_ok_button);
        okButton.setOnClickListener(this);

        linearNotification = (LinearLayout) findViewById(R.id.linear_guide_notification);
        linearPopup = (LinearLayout) findViewById(R.id.linear_popup);
        linearLockScreen = (LinearLayout) findViewById(R.id.linear_guide_lock_screen);
        linearSelfStart = (LinearLayout) findViewById(R.id.linear_self_start);
        linearProtected = (LinearLayout) findViewById(R.id.linear_Protected);
        linearUseOf = (LinearLayout) findViewById(R.id.linear_use_of);

        // Every container is hidden first, and each check below can only reveal one. A row the
        // device does not need therefore stays hidden, and its flag stays false.
        linearNotification.setVisibility(View.GONE);
        linearPopup.setVisibility(View.GONE);
        linearLockScreen.setVisibility(View.GONE);
        linearSelfStart.setVisibility(View.GONE);
        linearProtected.setVisibility(View.GONE);
        linearUseOf.setVisibility(View.GONE);

        // Notification listener access is offered only on API 19 (KitKat) and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            notificationSupported = true;
            linearNotification.setVisibility(View.VISIBLE);
        }

        // This row is shown only while a secure lock screen is set. onResume counts it as done
        // once no secure keyguard is present.
        if(DeviceUtils.hasSecureKeyguard(this)){
            lockScreenNeeded = true;
            linearLockScreen.setVisibility(View.VISIBLE);
        }

        if(DeviceUtils.hasUsageAccessSettings(this))
        {
            useOfNeeded = true;
            linearUseOf.setVisibility(View.VISIBLE);
        }

        // First vendor branch: the self-start and protected rows appear only when their settings
        // pages can actually be opened.
        if(DeviceUtils.isHuaweiEmui()){
            if (DeviceUtils.canOpenHuaweiBootStart(this))
            {
                selfStartNeeded = true;
                linearSelfStart.setVisibility(View.VISIBLE);
            }

            if(DeviceUtils.canOpenHuaweiProtectSettings(this))
            {
                protectedNeeded = true;
                linearProtected.setVisibility(View.VISIBLE);
            }
        }
        // Second vendor branch: self-start appears when its page can be opened. The popup row
        // appears only if the vendor's app-op check fails at startup.
        if(DeviceUtils.isMiui())
        {
            if(DeviceUtils.canOpenMiuiAutoStart(this))
            {
                selfStartNeeded = true;
                linearSelfStart.setVisibility(View.VISIBLE);
            }

            if(!DeviceUtils.isMiuiAppOpAllowed(this))
            {
                popupNeeded = true;
                linearPopup.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every arrow is reset before the checks below. The query-based badges (notification,
        // popup, lock screen, usage) therefore reappear only for settings found granted on this
        // resume.
        notificationItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);
        popupItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);
        lockScreenItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);
        useOfItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);
        selfStartItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);
        protectedItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_arrow);

        if(DeviceUtils.isNotificationListenerEnabled(this))
        {
            notificationEnabled = true;
            notificationItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }

        // This uses the general isAppOpAllowed check, while initViews used the vendor check to
        // decide whether the row is shown.
        if (DeviceUtils.isAppOpAllowed(this))
        {
            popupEnabled = true;
            popupItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }


        // Done means the device no longer has a secure keyguard, which is the reverse of the
        // condition that showed the row.
        if(!DeviceUtils.hasSecureKeyguard(this))
        {
            lockScreenEnabled = true;
            lockScreenItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }

        if(DeviceUtils.hasUsageStatsAccess(this))
        {
            useOfEnabled = true;
            useOfItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }

        // Self start and protected state cannot be queried, so an opened settings page counts as done
        if(selfStartFlagged)
        {
            selfStartEnabled = true;
            selfStartItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }

        if(protectedFlagged)
        {
            protectedEnabled = true;
            protectedItem.findViewById(R.id.img_ic_arrow).setBackgroundResource(R.drawable.ic_setting_badge_selected);
        }

        // The checkbox image comes from the stored preference rather than the guideChecked field.
        // The two agree because onClick saves on every toggle.
        if (app.getAppSettings().getBoolean("isGuidecheck", true))
        {
            checkImage.setBackgroundResource(R.drawable.permission_checkbox_pressed);
        }
        else
        {
            checkImage.setBackgroundResource(R.drawable.permission_checkbox_normal);
        }

        // The button colour only signals whether finishing is allowed. The click handler checks
        // allRequirementsMet again on its own.
        if(allRequirementsMet())
        {
            okButton.setBackgroundColor(getResources().getColor(R.color.guide_background));
        }
        else
        {
            okButton.setBackgroundColor(getResources().getColor(R.color.guide_background_Transparent));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.guide_notification_item:
                // Open notification access setting page
                if(notificationSupported)
                {
                    // The settings page opens only while access is still missing. The result is
                    // picked up in onResume when the user returns.
                    if(!DeviceUtils.isNotificationListenerEnabled(this))
                    {
                        DeviceUtils.openNotificationListenerSettings(this);
                        CustomToast.makeText(this, "", CustomToast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.guide_use_of_item:
                // Rows only react when initViews marked them as needed, so a click on a row the
                // device does not use does nothing.
                if (useOfNeeded)
                {
                    if(!DeviceUtils.hasUsageStatsAccess(this))
                    {
                        DeviceUtils.openUsageAccessSettings(this);
                        CustomToast.makeText(this, "", CustomToast.LENGTH_LONG).show();
                    }
                }

                break;

            case R.id.guide_self_starting_item:
                // selfStartNeeded is true only if one of the two vendor branches in initViews
                // found a page, so these vendor checks choose which page to open. Each path sets
                // selfStartFlagged, which onResume reads as done.
                if (selfStartNeeded)
                {
                    if (DeviceUtils.isHuaweiEmui())
                    {
                        if (DeviceUtils.canOpenHuaweiBootStart(this))
                        {
                            selfStartFlagged = true;
                            DeviceUtils.openHuaweiBootStart(this);
                            CustomToast.makeText(this, "", CustomToast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    else if(DeviceUtils.isMiui())
                    {
                        DeviceUtils.openMiuiAutoStart(this);
                        selfStartFlagged = true;
                        CustomToast.makeText(this, "", CustomToast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.guide_Protected_item:
                // The flag is set before the open attempt, and any exception from the attempt is
                // ignored. The row therefore counts as done on the next onResume either way.
                if (protectedNeeded && DeviceUtils.canOpenHuaweiProtectSettings(this))
                {
                    protectedFlagged = true;
                    try
                    {

                    DeviceUtils.openHuaweiProtectSettings(this);

                    CustomToast.makeText(this, "", CustomToast.LENGTH_LONG).show();
                    }
                    catch (Exception e){}
                }
                break;

            case R.id.guide_popup_item:
                // The page opens only while both the general and the vendor app-op checks still
                // fail. Later, onResume turns the badge on from the general check alone.
                if (popupNeeded)
                {
                    if(!DeviceUtils.isAppOpAllowed(this))
                    {
                        if(DeviceUtils.isMiui())
                        {
                            if(!DeviceUtils.isMiuiAppOpAllowed(this))
                            {
                                DeviceUtils.openAppPermissionSettings(this);
                                CustomPopupToast.makeText(this, "", 3500).show();
                            }
                        }
                    }
                }
                break;

            case R.id.guide_lock_screen_item:
                // Opens the system security page, where the user can remove the secure lock. No
                // flag is set here, because onResume reads the keyguard state directly.
                if (lockScreenNeeded && DeviceUtils.hasSecureKeyguard(this))
                {
                    DeviceUtils.openSecuritySettings(this);
                }

                break;

            case R.id.guide_relat_check:
                if (guideChecked)
                {
                    checkImage.setBackgroundResource(R.drawable.permission_checkbox_normal);
                    guideChecked = false;
                }
                else
                {
                    checkImage.setBackgroundResource(R.drawable.permission_checkbox_pressed);
                    guideChecked = true;
                }
                // commit() writes synchronously, so onResume reads the new value the next time the
                // activity comes to the front.
                app.getAppSettings().edit().putBoolean("isGuidecheck", guideChecked).commit();

                // Ticking or unticking the box can change the outcome of allRequirementsMet, so
                // the button colour is refreshed straight away.
                if(allRequirementsMet())
                {
                    okButton.setBackgroundColor(getResources().getColor(R.color.guide_background));
                }
                else
                {
                    okButton.setBackgroundColor(getResources().getColor(R.color.guide_background_Transparent));
                }
                break;
            case R.id.guide_ok_button:
                if (allRequirementsMet())
                {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes
                    // the activities above it, instead of stacking a second copy.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("from", "feature_promotion");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // The local flag is saved before the remote call. If the service has not
                    // connected yet, the call throws inside the try, the stack trace is printed,
                    // and the local flag still holds.
                    SettingsPrefs.getLocalSettings(this).edit().putBoolean("guide_finish", true).commit();
                    try
                    {
                        remoteService.setGuideFinished(true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finish();
                }
                else
                {
                    CustomGuideToast.makeText(this, getString(R.string.guide_activity_tips), 3500).show();
                }
                // The analytics event is logged on every OK click, whether or not the guide could
                // finish.
                FlurryAgent.logEvent("Manual_ok_finsh");
                break;

        }
    }

    @Override
    public void onBackPressed()
    {
        // Follows the same finish path as the OK button, but first sends the "action_promotion"
        // broadcast.
        if(allRequirementsMet())
        {
            Intent intent = new Intent("action_promotion");
            sendBroadcast(intent);
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "feature_promotion");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SettingsPrefs.getLocalSettings(this).edit().putBoolean("guide_finish", true).commit();
            try
            {
                remoteService.setGuideFinished(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finish();
        }
        else
        {
            // A new dialog is built on every back press while requirements are unmet. It leaves
            // only through outSettingListener.
            outSettingDialog = new IsOutSettingDialog(this);
            outSettingDialog.setListener(outSettingListener);
            outSettingDialog.show();
        }

    }

    private OnOutSettingListener  outSettingListener = new OnOutSettingListener(){

        @Override
        public void finish(){
            // Calls Activity's default back handling and skips this class's override, so the
            // activity closes without saving guide_finish or notifying the service.
            GuideActivity.super.onBackPressed();
        }
    };

    // Every shown permission item must be done and the checkbox ticked
    public boolean allRequirementsMet()
    {
        // Each check pairs a visibility flag with its done flag, so hidden rows never block. For
        // example, with only the notification row shown: notificationSupported is true and
        // notificationEnabled is false, so this returns false. After access is granted and the box
        // is ticked, every check passes and it returns true.
        if(notificationSupported && !notificationEnabled)
        {
            return false;
        }

        if(useOfNeeded && !useOfEnabled)
        {
            return false;
        }

        if(selfStartNeeded && !selfStartEnabled)
        {
            return false;
        }

        if(protectedNeeded && !protectedEnabled)
        {
            return false;
        }

        if(popupNeeded && !popupEnabled)
        {
            return false;
        }

        if(lockScreenNeeded && !lockScreenEnabled)
        {
            return false;
        }

        if(!guideChecked)
        {
            return false;
        }

        return true;
    }


    @Override
    protected void onDestroy()
    {
        try
        {
            // unbindService throws when the connection is not bound, so that failure is swallowed
            // before the activity is torn down.
            unbindService(serviceConnection);
        }
        catch (Exception e){}

        super.onDestroy();
    }
}
