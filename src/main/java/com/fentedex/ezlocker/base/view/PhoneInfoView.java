/*
 * Builds a compact status strip showing operator name, mobile signal bars, a Wi-Fi icon or
 * network-type label, and battery level with a charging indicator. Both constructors inflate the
 * same layout into a full-width, 24dp-high child and then cache its subviews, so every update
 * method relies on initView having run. Callers push state through updateBattery, updateSignal and
 * updateWifi. The last two first re-query the network type from ScreenTimeoutHelper, which decides
 * whether the Wi-Fi icon or the type text is visible, before applying their own level.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.ScreenTimeoutHelper;

public class PhoneInfoView extends RelativeLayout {
    private View signal1 = null;
    private View signal2 = null;
    private View signal3 = null;
    private View signal4 = null;
    private View signal5 = null;
    private View signalLyaout = null;
    private TextView operatorText = null;
    private ImageView wifiImage = null;
    private TextView signalSystemText = null;
    private TextView batteryLevelText = null;
    private BatteryChargeProgressBar progressBar = null;
    private View chargingView = null;
    private View nonsimView = null;

    public PhoneInfoView(Context context) {
        super(context);

        // The layout is inflated with no parent, so its root size attributes are not applied; the
        // explicit params below set it to full width and 24dp height.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_info_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(), 24));
        addView(view, params);

        initView();
    }

    public PhoneInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.phone_info_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(), 24));
        addView(view, params);

        initView();
    }

    /**
     * Must run after addView, because findViewById searches this layout's children and finds
     * nothing before the inflated view is attached.
     */
    private void initView() {
        signal1 = findViewById(R.id.signal1);
        signal2 = findViewById(R.id.signal2);
        signal3 = findViewById(R.id.signal3);
        signal4 = findViewById(R.id.signal4);
        signal5 = findViewById(R.id.signal5);
        signalLyaout = findViewById(R.id.signal_layout);

        operatorText = (TextView) findViewById(R.id.operators_text);
        // The operator name is read only here, so a change of operator after construction is not
        // shown.
        operatorText.setText(ScreenTimeoutHelper.getOperatorName(getContext()));

        wifiImage = (ImageView) findViewById(R.id.img_wifi);
        signalSystemText = (TextView) findViewById(R.id.signal_system);
        batteryLevelText = (TextView) findViewById(R.id.battery_level);
        progressBar = (BatteryChargeProgressBar) findViewById(R.id.battery_progress);
        chargingView = findViewById(R.id.charging_status_view);

        nonsimView = findViewById(R.id.simcard_absent);

        // Level 0 sets every bar hollow, runs the SIM check and selects the lowest Wi-Fi icon,
        // giving a defined starting state.
        updateSignal(0);
        updateWifi(0);
    }

    /**
     * power is shown both as "N%" text and as the progress bar value. Only the charging indicator
     * is null-checked; the text and bar must exist in the layout.
     */
    public void updateBattery(int power, boolean isCharging) {
        batteryLevelText.setText(power + "%");
        progressBar.setProgress(power);
        if (null != chargingView) {
            if (isCharging) {
                chargingView.setVisibility(View.VISIBLE);
            } else {
                chargingView.setVisibility(View.GONE);
            }
        }
    }

    public void updateSignal(int signalLevel) {
        updateNetworkStatus();
        // Level n fills the first n bars and leaves the rest hollow, so 3 fills signal1 to
        // signal3. A level of 0 or less fills none, and 5 or more fills all.
        signal1.setBackgroundResource(signalLevel > 0 ? R.drawable.white_radius : R.drawable.white_hollow);
        signal2.setBackgroundResource(signalLevel > 1 ? R.drawable.white_radius : R.drawable.white_hollow);
        signal3.setBackgroundResource(signalLevel > 2 ? R.drawable.white_radius : R.drawable.white_hollow);
        signal4.setBackgroundResource(signalLevel > 3 ? R.drawable.white_radius : R.drawable.white_hollow);
        signal5.setBackgroundResource(signalLevel > 4 ? R.drawable.white_radius : R.drawable.white_hollow);

        // SIM presence is checked only at level 0. For other levels, the bars-versus-no-SIM
        // visibility keeps whatever the last zero-level call set.
        if (0 == signalLevel) {
            if (ScreenTimeoutHelper.hasSim(getContext())) {
                signalLyaout.setVisibility(View.VISIBLE);
                nonsimView.setVisibility(View.GONE);
            } else {
                signalLyaout.setVisibility(View.GONE);
                nonsimView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateWifi(int level) {
        updateNetworkStatus();
        // Levels 0 to 3 pick icons wifi_level1 to wifi_level4; any other value leaves the current
        // icon unchanged.
        switch (level) {
            case 0:
                wifiImage.setImageResource(R.drawable.wifi_level1);
                break;
            case 1:
                wifiImage.setImageResource(R.drawable.wifi_level2);
                break;
            case 2:
                wifiImage.setImageResource(R.drawable.wifi_level3);
                break;
            case 3:
                wifiImage.setImageResource(R.drawable.wifi_level4);
                break;
            default:
                break;
        }
    }

    private void updateNetworkStatus() {
        int networkType = ScreenTimeoutHelper.getNetworkType(getContext());
        // Type 1 shows the Wi-Fi icon and hides the text. Types 0 and 2 to 5 show a text label and
        // hide the icon. Other values change neither.
        switch (networkType) {
            case 0:
                // 无信号
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_nosignal);
                wifiImage.setVisibility(View.GONE);
                break;
            case 1:
                signalSystemText.setVisibility(View.GONE);
                wifiImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_2G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 3:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_3G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 4:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_4G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 5:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_mobile);
                wifiImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
