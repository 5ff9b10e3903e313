/*
 * Lists device-specific settings (popup permission, auto-start, protected apps) and opens the
 * matching system screen for each. onResume shows or hides items by ROM (MIUI, EMUI, or any other
 * device on API 23 and up), then animates them in with one shared layout animation. Each click
 * opens a system page and, 500 ms later, starts SpecialNotificationActivity with a type code of 1,
 * 2 or -1 that picks its hint text. The static openers build explicit-component or action intents
 * aimed at Xiaomi and Huawei system packages.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.EZApplication;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.RevealTextView;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class SpecialSettingsActivity extends BaseActivity implements View.OnClickListener {
    private RevealTextView titleView;
    private ImageView      backIcon;
    private LinearLayout   popupItem;
    private LinearLayout   selfItem;
    private RelativeLayout backButton;
    private LinearLayout   protectItem;
    private LinearLayout   protectLineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_setting);
        initLanguage();
    }

    /**
     * Finds the items and routes all four clickable views to onClick; titleView must be set here
     * because onResume uses it right after onCreate.
     */
    private void initLanguage() {
        backIcon = (ImageView) findViewById(R.id.special_back_img);
        backIcon.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
        // 字体动画
        titleView = (RevealTextView) findViewById(R.id.special_setting_title);

        popupItem = (LinearLayout) findViewById(R.id.linear_popu);
        popupItem.setOnClickListener(this);
        selfItem = (LinearLayout) findViewById(R.id.linear_self);
        selfItem.setOnClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.special_back);
        backButton.setOnClickListener(this);
        protectItem = (LinearLayout) findViewById(R.id.linear_Protect);
        protectItem.setOnClickListener(this);
        protectLineView = (LinearLayout) findViewById(R.id.linear_Protect_line);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first matching branch wins: MIUI shows the popup item and hides protect, and EMUI
        // does the opposite. Other devices on API 23 and up hide all three items with their
        // divider lines; below 23 they keep the layout's own visibility.
        if (DeviceUtils.isMiui()) {
            titleView.setAnimatedText(getString(R.string.Special_MIUI_title));
            protectLineView.setVisibility(View.GONE);
            protectItem.setVisibility(View.GONE);
            popupItem.setVisibility(View.VISIBLE);
            findViewById(R.id.linear_popu_line).setVisibility(View.VISIBLE);
        } else if (DeviceUtils.isHuaweiEmui()) {
            titleView.setAnimatedText(getString(R.string.Special_EMUI_title));
            popupItem.setVisibility(View.GONE);
            findViewById(R.id.linear_popu_line).setVisibility(View.GONE);
            protectLineView.setVisibility(View.VISIBLE);
            protectItem.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 23) {
            popupItem.setVisibility(View.GONE);
            findViewById(R.id.linear_popu_line).setVisibility(View.GONE);
            protectLineView.setVisibility(View.GONE);
            protectItem.setVisibility(View.GONE);
            selfItem.setVisibility(View.GONE);
            findViewById(R.id.linear_self_line).setVisibility(View.GONE);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        // The last child enters first. Delay 0.3 staggers the children by 30% of slide_up_in's
        // duration. All three items share this one controller.
        LayoutAnimationController layoutanimationcontroller = new LayoutAnimationController(animation);
        layoutanimationcontroller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        layoutanimationcontroller.setDelay((float) 0.3);

        popupItem.setLayoutAnimation(layoutanimationcontroller);
        popupItem.startLayoutAnimation();

        selfItem.setLayoutAnimation(layoutanimationcontroller);
        selfItem.startLayoutAnimation();

        protectItem.setLayoutAnimation(layoutanimationcontroller);
        protectItem.startLayoutAnimation();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.special_back:
                finish();
                break;
            case R.id.linear_popu:
                // Popup item: a type 1 hint follows the MIUI permission screen and a type 2 hint
                // follows the Huawei one; on other ROMs nothing opens.
                if (DeviceUtils.isMiui()) {
                    openPopupPermission(SpecialSettingsActivity.this);
                    launchActivityDelayed(500, SpecialNotificationActivity.class, 1);
                } else if (DeviceUtils.isHuaweiEmui()) {
                    DeviceUtils.openHuaweiSettings(this, DeviceUtils.getBuildSdkVersion());
                    launchActivityDelayed(500, SpecialNotificationActivity.class, 2);
                }
                break;
            case R.id.linear_self:
                // Both ROMs get type -1, which SpecialNotificationActivity shows as the auto-start
                // text.
                if (DeviceUtils.isMiui()) {
                    openAutoStartSettings(this);
                    launchActivityDelayed(500, SpecialNotificationActivity.class, -1);
                } else if (DeviceUtils.isHuaweiEmui()) {
                    DeviceUtils.openHuaweiBootStart(SpecialSettingsActivity.this);
                    launchActivityDelayed(500, SpecialNotificationActivity.class, -1);
                }
                break;
            case R.id.linear_Protect:
                // Opens the Huawei protected-apps screen with no ROM check.
                openProtectSettings(this);
                launchActivityDelayed(500, SpecialNotificationActivity.class, -1);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts to a Handler on the main thread; after paramInt ms it starts paramClass with paramInt2
     * as the EXTRA_TYPE extra. Because the settings screen was started first, the hint is started
     * after it.
     */
    private void launchActivityDelayed(int paramInt, final Class paramClass, final int paramInt2) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SpecialSettingsActivity.this, paramClass);
                intent.putExtra(SpecialNotificationActivity.EXTRA_TYPE, paramInt2);
                startActivity(intent);
            }
        }, paramInt);
    }

    /**
     * On a Mi Pad, or when the built intent does not resolve, this falls back to the app details
     * screen for this package.
     */
    public static void openPopupPermission(Activity activity) {
        if (DeviceUtils.isMiPad()) {
            EZApplication.openAppDetailsSettings(activity, activity.getPackageName(), 0);
        } else {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            String MIUIVersion = DeviceUtils.getMiuiVersionName();
            // V5 opens app details here; only V6 and V7 get an explicit security-center component
            // with the package name as extra_pkgname, and other versions keep only the action.
            if ("V5".equalsIgnoreCase(MIUIVersion)) {
                EZApplication.openAppDetailsSettings(activity, activity.getPackageName(), 0);
            } else if ("V6".equalsIgnoreCase(MIUIVersion) || "V7".equalsIgnoreCase(MIUIVersion)) {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
            }
            if (DeviceUtils.canResolveIntent(activity, intent)) {
                activity.startActivity(intent);
            } else {
                EZApplication.openAppDetailsSettings(activity, activity.getPackageName(), 0);
            }
        }
    }

    /**
     * Starts the MIUI auto-start action as an implicit intent; startActivity throws
     * ActivityNotFoundException when no activity handles it.
     */
    public static void openAutoStartSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Targets a fixed Huawei component, with the launcher category added alongside it.
     */
    public static void openProtectSettings(Context context) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName componentName = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
        intent.setComponent(componentName);
        context.startActivity(intent);
    }
}
