/*
 * Builds and drives a notification settings screen with a master toggle row, a privacy toggle, an
 * auto screen-on toggle and a row that shows watched apps by icon. onCreateView() finds the views
 * and reads the stored integer settings through the host activity's DataRemoteService.
 * onActivityCreated() copies those values into the toggles. Each onResume() then checks whether
 * the notification listener permission is granted, records the result as "ischecktype" in the
 * application preferences, re-gates the rows and reloads the app list. onClick() either shows an
 * isNotificationDialog (when checkType is 1) or flips a toggle and writes the new 0/1 value back
 * through the store.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.EZApplication;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.NotificationAppsActivity;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.view.CustomToast;
import com.fentedex.ezlocker.base.view.dialog.isNotificationDialog;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationSettingsFragment extends Fragment implements View.OnClickListener
{
    private LinearLayout appIconsContainer;
    /**
     * Number of ';'-separated entries in the stored app list, set in onResume(). If reading the
     * store throws, it keeps its previous value, and the finally block still uses it to choose
     * between the empty layout and the icon layout.
     */
    private int        appCount      = 0;
    private TextView   appCountText;
    private TextView   appEmptyText;
    /**
     * These raw settings are filled by readSettings() and changed by the setters below. Any field
     * not reached because readSettings() threw stays at its previous value, which is 0 on first
     * use.
     */
    private int        reminder;
    private int        album_old_data;
    private int        autoLight;
    private int        durationLight;
    private int        quietNotification;
    private ImageView  autoScreenOnIcon;
    private TextView   autoScreenOnDesc;
    private TextView   autoScreenOnTitle;
    private ImageView  notificationAppsIcon;
    private TextView   omissionText;
    private ImageView  openItemIcon;
    private View       notificationOpenView;
    private View       openItem;
    private View       privacyItem;
    private View       autoScreenOnItem;
    private TextView   durationTitle;
    private View durationItem;
    private TextView   durationDesc;
    private View notificationAppsItem;
    private TextView   openItemTitle;
    private ToggleButton   autoScreenOnToggle;
    private TextView   privacyDescView;
    private TextView   privacyTitle;
    private ToggleButton   privacyToggle;
    private ToggleButton   openToggle;
    private ImageView  privacyIcon;
    private TextView   checkedView;
    private TextView   premissionView;
    private RelativeLayout relativeLayout;
    /**
     * The store is taken from the host MainActivity in onCreateView(). Every getter and setter of
     * persisted settings goes through it.
     */
    private DataRemoteService                 settingsStore;
    private List packagenames;
    EZApplication application;
    /**
     * Holds 1 when the listener permission is off and 2 when it is on, as written by onResume().
     * It is 0 until the first onResume(), so clicks before then take the toggle branch rather than
     * the dialog branch.
     */
    private int checkType;
    FontIconDrawable         iconDrawable;
    private List                     appicons;
    /**
     * Set from the "index" argument in onAttach(). It stays -1 when no arguments were supplied.
     */
    private int                      pageIndex                   = -1;

    private boolean hasLoaded = false;
    /**
     * Snapshots taken by cacheSettingStates() in onActivityCreated(). They are used only to set
     * the initial toggle states.
     */
    private int     remindState;
    private int     albumState;

    /**
     * The index goes into the arguments bundle so that onAttach() can read it back, including
     * after the fragment is recreated.
     */
    public static NotificationSettingsFragment newInstance(int index) {
        NotificationSettingsFragment f = new NotificationSettingsFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("index", index);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onAttach(Activity ac) {
        super.onAttach(ac);
        Bundle bdl = getArguments();
        if (bdl != null) pageIndex = bdl.getInt("index", -1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*
     * inquiry System Setting
     */
    @Override
    public void onResume() {
        super.onResume();
        // The permission is checked again on every resume, because the user may have changed it in
        // system settings while away from this screen.
        if (DeviceUtils.isNotificationListenerEnabled(getActivity())) {
            // A value of 2 means the permission is granted. The prompt views are hidden and the
            // master title uses the normal colour.
            application.getPreferences().edit().putInt("ischecktype", 2).commit();
            checkedView.setVisibility(View.GONE);
            premissionView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            openItemTitle.setTextColor(getResources().getColor(R.color.text_second_level_color));
        } else {
            checkedView.setVisibility(View.VISIBLE);
            premissionView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            premissionView.setText(getResources().getString(R.string.off_on_notification_off_checked));
            openItemTitle.setTextColor(getResources().getColor(R.color.text_third_level_color));
            // A value of 1 means the permission is missing. The prompt banner is shown, and it
            // opens the system settings when clicked.
            application.getPreferences().edit().putInt("ischecktype", 1).commit();
        }
        // Both branches above commit a value before this read, so the -1 default never applies
        // here.
        checkType = application.getPreferences().getInt("ischecktype", -1);

        // Example: with the permission on (2) and the master toggle off, the privacy, auto
        // screen-on and apps rows stop responding. In every other case they stay clickable. With
        // checkType 1 they remain clickable so that a tap opens the dialog.
        if(checkType==2&&!openToggle.isChecked()){
            setRowsClickable(false);
        }else {
            setRowsClickable(true);
        }

            // Without the permission, the toggle mirrors the live listener state. With the
            // permission, it follows the saved "notification_ischeck" choice, which defaults to
            // true on first run.
            if(checkType==1) {
                if (DeviceUtils.isNotificationListenerEnabled(getActivity())) {
                    openToggle.setChecked(true);
                    applyTextColor(R.color.text_second_level_color);
                } else {
                    openToggle.setChecked(false);
                    applyTextColor(R.color.text_third_level_color);
                }
            }else if(application.getPreferences().getBoolean("notification_ischeck",true)){
                openToggle.setChecked(true);
                setRowsClickable(true);
                applyTextColor(R.color.text_second_level_color);
            } else {
                openToggle.setChecked(false);
                applyTextColor(R.color.text_third_level_color);
            }
            // Below KitKat, this overrides the text set above and greys the titles, whatever the
            // permission branch decided.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                premissionView.setText(getResources().getText(R.string.notification_fragment_prompt));
                applyTextColor(R.color.text_third_level_color);
            } else {
                premissionView.setText(getResources().getText(R.string.off_on_notification_off_checked));
            }

        try {
            // The store is read twice, once for the count and once for the icons. Any exception
            // skips the remaining steps but still runs the finally block.
            appCount = countApps(settingsStore.getNotificationApps());
            appCountText.setText(getString(R.string.off_on_notification_app_title, appCount));
            loadAppIcons(settingsStore.getNotificationApps());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // When no apps are stored, the icon strip and count are hidden and the empty-list text
            // is centred vertically instead.
            if(appCount==0){
                appSettingIcons.setVisibility(View.GONE);
                appCountText.setVisibility(View.GONE);
                appEmptyText.setVisibility(View.VISIBLE);
                appEmptyText.setText(getString(R.string.off_on_notification_app_title_t));
                appEmptyText.setGravity(Gravity.CENTER_VERTICAL);
            }else {
                appSettingIcons.setVisibility(View.VISIBLE);
                appCountText.setVisibility(View.VISIBLE);
                appCountText.setGravity(Gravity.BOTTOM);
                appEmptyText.setVisibility(View.GONE);
            }
            // Only the first few icons are expected to fit, so lists of more than six (for example
            // seven apps) show the omission text.
            if(appCount<=6){
                omissionText.setVisibility(View.GONE);
            }else {
                omissionText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assigned in onCreateView(). This is the parent strip that holds appIconsContainer.
     */
    private LinearLayout  appSettingIcons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        View v = inflater.inflate(R.layout.fragment_main_notification, container, false);
        application = (EZApplication) getActivity().getApplication();
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        settingsStore = ((MainActivity) getActivity()).remoteService;
        // Settings are read before any view exists, so onActivityCreated(Bundle) can later apply the cached values
        // to the toggles.
        readSettings(settingsStore);

        // notification app
        notificationOpenView = v.findViewById(R.id.notification_open_item);
        notificationOpenView.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.notification_relative);
        relativeLayout.setOnClickListener(this);
        openItem = v.findViewById(R.id.notification_open_item);
        openItem.findViewById(R.id.one_line_layout).setVisibility(View.VISIBLE);
        openItem.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
        openItemIcon = (ImageView) openItem.findViewById(R.id.setting_icon);
        openItemIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.notification_icon));

        premissionView = (TextView) v.findViewById(R.id.notification_permission_view);
        openItemTitle = (TextView) openItem.findViewById(R.id.title);
        openItemTitle.setText(getString(R.string.off_on_notification_title));

        // Clicks are handled on the whole row through onClick(). The toggle's checked state is
        // only set from code.
        openToggle = (ToggleButton) openItem.findViewById(R.id.check_button);
        openItem.setOnClickListener(this);

        // privacy setting
        privacyItem = v.findViewById(R.id.privacy_protect_item);
        privacyItem.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        privacyIcon = (ImageView) privacyItem.findViewById(R.id.setting_icon);
        privacyIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.privacy_icon));
        privacyTitle = (TextView) privacyItem.findViewById(R.id.setting_title);
        privacyTitle.setText(getString(R.string.off_on_privacy_protect_title));
        privacyDescView = (TextView) privacyItem.findViewById(R.id.setting_desc);
        privacyDescView.setText(getString(R.string.off_on_privacy_protect_desc));
        privacyToggle = (ToggleButton) privacyItem.findViewById(R.id.check_button);
        privacyItem.setOnClickListener(this);

        // show notification on auto screen on
        autoScreenOnItem = v.findViewById(R.id.auto_screenon_item);
        autoScreenOnIcon = (ImageView) autoScreenOnItem.findViewById(R.id.setting_icon);
        // The drawable is kept in a field, and its icon colour is set to white before it is
        // attached.
        iconDrawable = FontIconDrawable.inflate(getActivity(), R.xml.auto_screen_on_icon);
        iconDrawable.setIconColor(getResources().getColor(R.color.white));
        autoScreenOnIcon.setImageDrawable(iconDrawable);
        autoScreenOnItem.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        autoScreenOnTitle = (TextView) autoScreenOnItem.findViewById(R.id.setting_title);
        autoScreenOnTitle.setText(getString(R.string.off_on_auto_screenon_title));
        autoScreenOnDesc = (TextView) autoScreenOnItem.findViewById(R.id.setting_desc);
        autoScreenOnDesc.setText(getString(R.string.off_on_auto_screenon_desc));
        autoScreenOnToggle = (ToggleButton) autoScreenOnItem.findViewById(R.id.check_button);
        autoScreenOnItem.setOnClickListener(this);

        // auto screen on light duration
        durationItem = v.findViewById(R.id.duration_screenon_item);
        durationItem.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
        durationDesc = (TextView) durationItem.findViewById(R.id.setting_desc);
        durationTitle = (TextView) durationItem.findViewById(R.id.setting_title);
        // The duration row has no toggle; only its title colour follows the auto screen-on state.
        // onStart() hides the whole row.
        durationItem.findViewById(R.id.check_button).setVisibility(View.GONE);
        durationTitle.setText(getResources().getString(R.string.off_on_duration_screenon_title));
        durationDesc.setText(getResources().getString(R.string.off_on_duration_screenon_desc));

        // watched apps
        notificationAppsItem = v.findViewById(R.id.notification_app_item);
        // The watched-apps row starts hidden. onResume() only switches the views inside it.
        notificationAppsItem.setVisibility(View.GONE);
        // setting_title shows the count and setting_title_t shows the empty-list message.
        // onResume() shows only one of them at a time.
        appCountText = (TextView) notificationAppsItem.findViewById(R.id.setting_title);
        appEmptyText = (TextView) notificationAppsItem.findViewById(R.id.setting_title_t);
        notificationAppsIcon = (ImageView) notificationAppsItem.findViewById(R.id.setting_icon);
        notificationAppsIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.notification_apps_icon));
        omissionText = (TextView) notificationAppsItem.findViewById(R.id.text_omission);
        appIconsContainer = (LinearLayout) notificationAppsItem.findViewById(R.id.linear_apps__img);
        appSettingIcons = (LinearLayout) notificationAppsItem.findViewById(R.id.liner_setting_img);

        notificationAppsItem.setOnClickListener(this);
        // Looked up last. onResume() shows or hides it together with the permission banner.
        checkedView = (TextView) v.findViewById(R.id.notification_checked);
        return v;
    }

    /**
     * Rebuilds the icon strip from a ';'-separated package list. It is called on each resume, and
     * a null list leaves the strip empty.
     */
    private void loadAppIcons(String apps) {
        // Old icons are removed first so that repeated resumes do not append duplicates.
        appIconsContainer.removeAllViews();
        appicons = new ArrayList();
        packagenames = new ArrayList();
        appicons.clear();
        packagenames.clear();
        if (apps != null) {
            // package names are separated by ';'
            packagenames = Arrays.asList(apps.split(";"));
            appicons = loadAppInfos(getActivity(), packagenames);
            // Every icon gets the same 24dp-square size and a 4dp right gap, converted to pixels
            // for the current screen.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 24), CommonUtils.dpToPx(getActivity(), 24));
            p.rightMargin = CommonUtils.dpToPx(getActivity(), 4);
            for (int i = 0; i < appicons.size(); i++) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.notification_img_item, appIconsContainer, false);
                // The icon is set as the item's background, in the same order as the stored
                // package names.
                item.findViewById(R.id.item_image).setBackground(((AppInfo) appicons.get(i)).getIcon());
                appIconsContainer.addView(item, p);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Snapshots the fields that readSettings() filled during onCreateView(), which runs before
        // this callback.
        cacheSettingStates();

        // A stored value of -1 or 0 counts as off. Off only greys the titles and leaves openToggle
        // unchanged; on checks the toggle. onResume() may override either result right after.
        if (remindState == -1 || remindState == 0) {
            applyTextColor(R.color.text_third_level_color);
            durationTitle.setTextColor(getResources().getColor(R.color.text_third_level_color));

        } else {
            openToggle.setChecked(true);
        }

        if (albumState == -1 || albumState == 0) {
            privacyToggle.setChecked(false);
        } else {
            privacyToggle.setChecked(true);
        }

        // The duration title's colour follows the auto screen-on state, so the two rows stay
        // visually linked.
        if (autoLightState == -1 || autoLightState == 0) {
            durationTitle.setTextColor(getResources().getColor(R.color.text_third_level_color));
            autoScreenOnToggle.setChecked(false);
        } else {
            durationTitle.setTextColor(getResources().getColor(R.color.text_second_level_color));
            autoScreenOnToggle.setChecked(true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The duration row is hidden again on every start, even though onCreateView() fills its
        // texts.
        durationItem.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_relative:
                // Below KitKat, clicking the permission banner does nothing. On KitKat and above,
                // it opens the listener settings only while the permission is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    boolean enabled = DeviceUtils.isNotificationListenerEnabled(getActivity());
                    if (!enabled) {
                        DeviceUtils.openNotificationListenerSettings(getActivity());
                        CustomToast.makeText(getActivity(), "", CustomToast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.notification_open_item:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Without the permission (checkType 1), every row shows the dialog instead of
                    // changing a setting.
                    if(checkType==1){
                        showNotificationDialog();
                    }else {
                        // The order is: flip the toggle, persist the new value, restyle, gate the
                        // other rows, then save the checked state. onResume() reads that saved state back
                        // on its next run.
                        if (openToggle.isChecked()) {
                            openToggle.setChecked(false);
                            applySettingChange(R.id.notification_open_item, 0);
                            applyTextColor(R.color.text_third_level_color);
                            setRowsClickable(false);
                            FlurryAgent.logEvent("Calose_notify");
                        } else {
                            openToggle.setChecked(true);
                            applySettingChange(R.id.notification_open_item, 1);
                            applyTextColor(R.color.text_second_level_color);
                            setRowsClickable(true);
                            FlurryAgent.logEvent("Open_notify");
                        }
                        // Saved synchronously with commit(), so onResume() sees the new choice at once.
                        application.getPreferences().edit().putBoolean("notification_ischeck", openToggle.isChecked()).commit();
                    }
                } else {
                    // Before KitKat only the master row gives feedback. The other rows silently
                    // ignore clicks.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.notification_fragment_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_protect_item:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(checkType==1){
                        showNotificationDialog();
                    }else {
                        if (privacyToggle.isChecked()) {
                            privacyToggle.setChecked(false);
                            applySettingChange(R.id.privacy_protect_item, 0);
                            FlurryAgent.logEvent("Close_privacy_protect");
                        } else {
                            privacyToggle.setChecked(true);
                            applySettingChange(R.id.privacy_protect_item, 1);
                            FlurryAgent.logEvent("Open_privacy_protect");
                        }
                    }
                }
                break;
            case R.id.auto_screenon_item:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(checkType==1){
                        showNotificationDialog();
                    }else {
                        if (autoScreenOnToggle.isChecked()) {
                            autoScreenOnToggle.setChecked(false);
                            // The duration title is recoloured here, just as in
                            // onActivityCreated(), so it matches the new toggle state.
                            durationTitle.setTextColor(getResources().getColor(R.color.text_third_level_color));
                            applySettingChange(R.id.auto_screenon_item, 0);
                            FlurryAgent.logEvent("Close_auto_screenon");
                        } else {
                            autoScreenOnToggle.setChecked(true);
                            durationTitle.setTextColor(getResources().getColor(R.color.text_second_level_color));
                            applySettingChange(R.id.auto_screenon_item, 1);
                            FlurryAgent.logEvent("Open_auto_screenon");
                        }
                    }
                }
                break;
            case R.id.notification_app_item:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(checkType==1){
                        showNotificationDialog();
                    }else {
                        // The watched-apps list is edited in its own screen. onResume() reloads the count
                        // and icons from the store when it runs again.
                        startActivity(new Intent(getActivity(), NotificationAppsActivity.class));
                    }
                }
                break;
        }
    }
/**
 * Only the three dependent rows are gated. The master row stays clickable so that the feature can
 * be switched back on.
 */
private void setRowsClickable(boolean isClickable){
    privacyItem.setClickable(isClickable);
    autoScreenOnItem.setClickable(isClickable);
    notificationAppsItem.setClickable(isClickable);
}
    /**
     * Returns the value read by readSettings(). Nothing in this class changes it afterwards.
     */
    public int getQuietNotification() {
        return quietNotification;
    }

    /**
     * Maps a row id to the setter that persists its 0/1 value. Any other id, including
     * notification_app_item, is ignored.
     */
    private void applySettingChange(int id, int value) {
        switch (id) {
            case R.id.notification_open_item:
                setReminder(value);
                break;
            case R.id.privacy_protect_item:
                setAlbum(value);
                break;
            case R.id.auto_screenon_item:
                setAutoLight(value);
                break;
            default:
                break;
        }
    }

    /**
     * Recolours the four dependent titles. openItemTitle and durationTitle are coloured separately
     * by their callers.
     */
    private void applyTextColor(int cid) {
        privacyTitle.setTextColor(getResources().getColor(cid));
        autoScreenOnTitle.setTextColor(getResources().getColor(cid));
        appCountText.setTextColor(getResources().getColor(cid));
        appEmptyText.setTextColor(getResources().getColor(cid));
    }

    /**
     * Copies the current field values into the *State fields that onActivityCreated() reads.
     */
    private void cacheSettingStates() {
        remindState = getReminder();
        albumState = getAlbum();
        autoLightState = getAutoLight();
        durationLightState = getDurationLight();
        quietState = getQuietNotification();
    }

    private int autoLightState;
    private int durationLightState;

    /**
     * The store is read one key at a time. If one call throws, the fields after it are not updated
     * and the error is only printed.
     */
    private void readSettings(DataRemoteService settingsStore) {
        try {
            reminder = settingsStore.getReminderSetting("remider");
            album_old_data = settingsStore.getAlbumSetting("ablum");
            autoLight = settingsStore.getIntSetting("autolight");
            durationLight = settingsStore.getDurationLightSetting("durationlight");
            quietNotification = settingsStore.getQuietNotificationSetting("quietnotification");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getReminder() {
        return reminder;
    }

    /**
     * The field is updated before the store call. If the store throws, the fragment keeps the new
     * value while the stored value stays as it was.
     */
    public void setReminder(int reminder) {
        this.reminder = reminder;
        try {
            settingsStore.setReminderSetting(reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAlbum() {
        return album_old_data;
    }

    /**
     * The privacy value is stored in album_old_data and persisted through setAlbumSetting.
     * Failures are printed in the same way as in setReminder().
     */
    public void setAlbum(int album) {
        this.album_old_data = album;
        try {
            settingsStore.setAlbumSetting(album);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAutoLight() {
        return autoLight;
    }

    /**
     * Mirrors setReminder() for the auto screen-on value, which readSettings() reads back under
     * the "autolight" key.
     */
    public void setAutoLight(int autoLightStatus) {
        autoLight = autoLightStatus;
        try {
            settingsStore.setAutoLightSetting(autoLightStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value read under "durationlight". There is no setter here, because the duration
     * row has no toggle.
     */
    public int getDurationLight() {
        return durationLight;
    }

    private int quietState;

    /**
     * A new dialog is created on every blocked click.
     */
    private void showNotificationDialog(){
        isNotificationDialog dialog = new isNotificationDialog(getActivity());
        dialog.show();
    }
    /**
     * get the application name and icon by packagename
     *
     * @param context
     * @param list
     *            package names
     * @return list of AppInfo
     */
    public static List loadAppInfos(Context context, List list) {
        List appList = new ArrayList();
        PackageManager pManager = context.getPackageManager();
        for (int i = 0; i < list.size(); i++) {
            AppInfo appInfo = new AppInfo();
            try {
                ApplicationInfo aInfo = pManager.getApplicationInfo((String) list.get(i), PackageManager.GET_META_DATA);
                appInfo.setIcon(pManager.getApplicationIcon(aInfo));
                CharSequence lable = pManager.getApplicationLabel(aInfo);
                appInfo.setLabel(lable.toString());
                appInfo.setPackageName((String) list.get(i));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appList.add(appInfo);
        }
        return appList;
    }

    /**
     * Counts the entries the same way loadAppIcons() splits them. Example: "a;b;c" gives 3, "a;b;"
     * gives 2 because split drops trailing empty strings, and null gives 0.
     */
    private int countApps(String apps) {
        if (apps != null && apps.trim() != null) {
            List packagenames = Arrays.asList(apps.split(";"));
            return packagenames.size();
        } else {
            return 0;
        }
    }

}
