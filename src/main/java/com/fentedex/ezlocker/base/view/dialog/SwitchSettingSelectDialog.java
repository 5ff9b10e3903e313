/*
 * Shows a confirmation dialog that lists, in up to five fixed rows, the switch settings turned on
 * in a SwitchSettingBean. onCreate finds the five row views and the two buttons and gives each
 * row's seleced_tv the same checkmark background. It then calls initFontImage to build one tinted
 * icon per setting, and initContent to write names and icons into the rows. Those two calls must
 * stay in that order, because initContent reads the drawable fields that initFontImage fills. OK
 * asks the callback to refresh before closing, while Cancel only closes. The bean is read only
 * inside initContent, so later changes to it appear only if initContent runs again.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.SwitchSettingCallback;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

/**
 * Dialog listing the enabled switch settings of a mode
 */

public class SwitchSettingSelectDialog extends BaseDialog implements View.OnClickListener {


    public static final int EDIT_DIALOG = 1;
    public static final int ADD_DIALOG = 2;
    private TextView cancel_button;
    private TextView ok_button;
    /**
     * Kept for inflating the icons and reading the icon colour in initFontImage.
     */
    private Context mContext;
    /**
     * One icon per setting, built in initFontImage. initContent places each one in at most one
     * row.
     */
    private FontIconDrawable vibraterawable;
    private FontIconDrawable wifirawable;
    private FontIconDrawable timeoutdrawable;
    private FontIconDrawable rotaionrawable;
    private FontIconDrawable bluetoothawable;
    private FontIconDrawable syncrawable;
    private FontIconDrawable hapticrawable;
    private FontIconDrawable ringawable;
    /**
     * Told to refresh when OK is pressed. It is not called on Cancel.
     */
    private SwitchSettingCallback callback;
    /**
     * Flags that initContent reads to decide which settings fill the rows. It must be non-null by
     * the time onCreate runs.
     */
    private SwitchSettingBean bean;
    /**
     * Rows filled top-down by initContent. A row that no enabled setting reaches keeps the name
     * and picture its layout gives it.
     */
    private View one_layout;
    private View two_layout;
    private View three_layout;
    private View four_layout;
    private View five_layout;

    /**
     * Only stores its arguments. All view work waits until onCreate runs, when the dialog is first
     * shown.
     */
    public SwitchSettingSelectDialog(Context context, SwitchSettingCallback callback, SwitchSettingBean bean) {
        super(context);
        mContext = context;
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_mode_select);

        // The rows hold children with the same ids, so seleced_tv, setting_item_name and
        // setting_item_picture are looked up inside each row rather than on the dialog.
        one_layout = findViewById(R.id.one_layout);
        two_layout = findViewById(R.id.two_layout);
        three_layout = findViewById(R.id.three_layout);
        four_layout = findViewById(R.id.four_layout);
        five_layout = findViewById(R.id.five_layout);

        cancel_button = (TextView) findViewById(R.id.cancel_button);
        ok_button = (TextView) findViewById(R.id.ok_button);

        // All five rows get the checkmark whatever the bean holds, so the marks do not track how
        // many rows initContent fills.
        TextView  textView = (TextView) one_layout.findViewById(R.id.seleced_tv);
        textView.setBackgroundResource(R.drawable.gou);
        TextView  textView2 = (TextView) two_layout.findViewById(R.id.seleced_tv);
        textView2.setBackgroundResource(R.drawable.gou);
        TextView  textView3 = (TextView) three_layout.findViewById(R.id.seleced_tv);
        textView3.setBackgroundResource(R.drawable.gou);
        TextView  textView4 = (TextView) four_layout.findViewById(R.id.seleced_tv);
        textView4.setBackgroundResource(R.drawable.gou);
        TextView  textView5 = (TextView) five_layout.findViewById(R.id.seleced_tv);
        textView5.setBackgroundResource(R.drawable.gou);

        cancel_button.setOnClickListener(this);
        ok_button.setOnClickListener(this);

        // The icons must exist before initContent hands them to the image views, or the rows would
        // get null drawables.
        initFontImage();
        initContent();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // OK notifies the callback first and then closes. The dialog itself never changes the
            // bean.
            case R.id.ok_button:
               callback.refresh();
               dismiss();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the eight setting icons from their XML definitions, all with the colour
     * R.color.xml_font_bg and size 24. Every call needs mContext from the constructor.
     */
    private void initFontImage() {
        timeoutdrawable = FontIconDrawable.inflate(mContext, R.xml.timeout_icon);
        timeoutdrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        timeoutdrawable.setIconSize(24.0F);

        vibraterawable = FontIconDrawable.inflate(mContext, R.xml.vibrate_icon);
        vibraterawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        vibraterawable.setIconSize(24.0F);

        wifirawable = FontIconDrawable.inflate(mContext, R.xml.wifi_icon);
        wifirawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        wifirawable.setIconSize(24.0F);

        rotaionrawable = FontIconDrawable.inflate(mContext, R.xml.rotation_icon);
        rotaionrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        rotaionrawable.setIconSize(24.0F);

        bluetoothawable = FontIconDrawable.inflate(mContext, R.xml.bluetooth_icon);
        bluetoothawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        bluetoothawable.setIconSize(24.0F);

        syncrawable = FontIconDrawable.inflate(mContext, R.xml.update_icon);
        syncrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        syncrawable.setIconSize(24.0F);


        // The haptic entry is drawn from the radio_on_icon definition, the same one
        // TemperatureUnitDialog uses for its selected mark.
        hapticrawable = FontIconDrawable.inflate(mContext, R.xml.radio_on_icon);
        hapticrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        hapticrawable.setIconSize(24.0F);


        ringawable = FontIconDrawable.inflate(mContext, R.xml.ring_icon);
        ringawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
        ringawable.setIconSize(24.0F);


    }

    // Fills the five slots in order with the settings enabled in the bean
    public void initContent() {
        // number is the 1-based row that the next enabled setting goes into. Settings are checked
        // in a fixed order: timeout, vibrate, wifi, rotate, bluetooth, sync, haptic, ring. Each
        // one placed moves number on by one. Example: with only vibrate, bluetooth and ring on,
        // vibrate lands in row 1 (number 2), bluetooth in row 2 (number 3) and ring in row 3
        // (number 4), and rows 4 and 5 stay as laid out.
        int number = 1;
        // Screen timeout is checked first, so when it is on it always takes row 1.
        if (bean.screenTimeout) {
            ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.screentimeout);
            ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(timeoutdrawable);
            number++;
        }

        if (bean.vibrate) {
            // Only timeout can come before vibrate, so number is 1 or 2 here and these two
            // branches cover every case.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.vibration);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(vibraterawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.vibration);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(vibraterawable);
                number++;
            }
        }


        if (bean.wifi) {
            // At most two settings precede wifi, so rows 1 to 3 cover every case.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.wifi);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(wifirawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.wifi);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(wifirawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.wifi);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(wifirawable);
                number++;
            }
        }


        if (bean.autoRotate) {
            // At most three settings precede auto-rotate, so rows 1 to 4 cover every case.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.autorotate);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(rotaionrawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.autorotate);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(rotaionrawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.autorotate);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(rotaionrawable);
                number++;
            } else if (number == 4) {
                ((TextView) four_layout.findViewById(R.id.setting_item_name)).setText(R.string.autorotate);
                ((ImageView) four_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(rotaionrawable);
                number++;
            }
        }


        if (bean.bluetooth) {
            // From bluetooth on, up to four earlier settings may already be placed, so there are
            // branches for all five rows. Once number passes 5, no branch matches and the setting
            // is not shown. Example: with all eight flags on, timeout, vibrate, wifi, rotate and
            // bluetooth fill rows 1 to 5, number reaches 6, and sync, haptic and ring are skipped.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.bluetooth);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(bluetoothawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.bluetooth);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(bluetoothawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.bluetooth);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(bluetoothawable);
                number++;
            } else if (number == 4) {
                ((TextView) four_layout.findViewById(R.id.setting_item_name)).setText(R.string.bluetooth);
                ((ImageView) four_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(bluetoothawable);
                number++;
            } else if (number == 5) {
                ((TextView) five_layout.findViewById(R.id.setting_item_name)).setText(R.string.bluetooth);
                ((ImageView) five_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(bluetoothawable);
                number++;
            }
        }

        if (bean.autoSync) {
            // Same five-row pattern as bluetooth. Auto-sync is shown only if fewer than five of
            // the five earlier settings are on.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.autosync);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(syncrawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.autosync);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(syncrawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.autosync);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(syncrawable);
                number++;
            } else if (number == 4) {
                ((TextView) four_layout.findViewById(R.id.setting_item_name)).setText(R.string.autosync);
                ((ImageView) four_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(syncrawable);
                number++;
            } else if (number == 5) {
                ((TextView) five_layout.findViewById(R.id.setting_item_name)).setText(R.string.autosync);
                ((ImageView) five_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(syncrawable);
                number++;
            }
        }

        if (bean.hapticFeedback) {
            // Haptic feedback is shown only if fewer than five of the six earlier settings are on.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.hapticfeedback);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(hapticrawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.hapticfeedback);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(hapticrawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.hapticfeedback);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(hapticrawable);
                number++;
            } else if (number == 4) {
                ((TextView) four_layout.findViewById(R.id.setting_item_name)).setText(R.string.hapticfeedback);
                ((ImageView) four_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(hapticrawable);
                number++;
            } else if (number == 5) {
                ((TextView) five_layout.findViewById(R.id.setting_item_name)).setText(R.string.hapticfeedback);
                ((ImageView) five_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(hapticrawable);
                number++;
            }
        }


        if (bean.ring) {
            // Ring is checked last, so it appears only if fewer than five of the seven earlier
            // settings are on. The final number is not used afterwards.
            if (number == 1) {
                ((TextView) one_layout.findViewById(R.id.setting_item_name)).setText(R.string.ring);
                ((ImageView) one_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(ringawable);
                number++;
            } else if (number == 2) {
                ((TextView) two_layout.findViewById(R.id.setting_item_name)).setText(R.string.ring);
                ((ImageView) two_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(ringawable);
                number++;
            } else if (number == 3) {
                ((TextView) three_layout.findViewById(R.id.setting_item_name)).setText(R.string.ring);
                ((ImageView) three_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(ringawable);
                number++;
            } else if (number == 4) {
                ((TextView) four_layout.findViewById(R.id.setting_item_name)).setText(R.string.ring);
                ((ImageView) four_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(ringawable);
                number++;
            } else if (number == 5) {
                ((TextView) five_layout.findViewById(R.id.setting_item_name)).setText(R.string.ring);
                ((ImageView) five_layout.findViewById(R.id.setting_item_picture)).setImageDrawable(ringawable);
                number++;
            }
        }
    }


}
