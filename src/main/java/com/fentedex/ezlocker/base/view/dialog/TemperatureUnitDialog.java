/*
 * Lets the user pick Celsius or Fahrenheit from two radio-style rows. onCreate builds an on icon
 * and an off icon and sets them on the two rows from the isCelsius flag given to the constructor.
 * onClick swaps the icons when the tapped row differs from that initial unit. It then reports the
 * choice to the callback as the string resource id R.string.celsius or R.string.fahrenheit. A tap
 * does not close the dialog; it closes through the usual cancel paths, since it is cancelable.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.IndexCallback;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

/**
 * Dialog to chose temperature mode
 */

public class TemperatureUnitDialog extends BaseDialog implements View.OnClickListener {

    private View fahrenheit_layout;
    private View celsius_layout;
    private ImageView fahrenheit_tv;
    private ImageView celsius_tv;
    private FontIconDrawable drawableoff;
    private FontIconDrawable drawableon;

    private Context mContext;
    private IndexCallback callback;
    /**
     * Unit selected when the dialog was built. onClick compares against it but never changes it.
     */
    private boolean isCelsius = false;

    public TemperatureUnitDialog(Context context, boolean isCelsius,IndexCallback callback) {
        super(context);
        this.isCelsius=isCelsius;
        mContext = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_temperature_unit);

        fahrenheit_layout=findViewById(R.id.fahrenheit_layout);
        celsius_layout=findViewById(R.id.celsius_layout);
        drawableoff = FontIconDrawable.inflate(mContext, R.xml.radio_off_icon);
        // The off colour is an eight-digit string, so its first pair is alpha and the icon draws
        // partly transparent. The on colour is a six-digit, opaque value.
        drawableoff.setIconColor(Color.parseColor("#4BE6E6E6"));
        drawableoff.setIconSize(24.0F);

        drawableon = FontIconDrawable.inflate(mContext, R.xml.radio_on_icon);
        drawableon.setIconColor(Color.parseColor("#00A0BE"));
        drawableon.setIconSize(24.0F);

        fahrenheit_tv = (ImageView) findViewById(R.id.fahrenheit_tv);
        celsius_tv = (ImageView) findViewById(R.id.celsius_tv);

        fahrenheit_layout.setOnClickListener(this);
        celsius_layout.setOnClickListener(this);

        // Sets the initial marks so that exactly one of the two rows shows the on icon.
        if(isCelsius){
            celsius_tv.setImageDrawable(drawableon);
            fahrenheit_tv.setImageDrawable(drawableoff);
        }else{
            celsius_tv.setImageDrawable(drawableoff);
            fahrenheit_tv.setImageDrawable(drawableon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.celsius_layout:
                // The icons are swapped only when Celsius was not the unit at construction. The
                // two invalidate calls ask both rows to redraw.
                if(!isCelsius){
                    celsius_tv.setImageDrawable(drawableon);
                    fahrenheit_tv.setImageDrawable(drawableoff);
                    fahrenheit_layout.invalidate();
                    celsius_layout.invalidate();
                }
                // Sent on every tap, even when Celsius is already marked, so the callback may
                // receive the same value more than once.
                callback.onIndexChanged(R.string.celsius);
                break;
            case R.id.fahrenheit_layout:
                if(isCelsius){
                    celsius_tv.setImageDrawable(drawableoff);
                    fahrenheit_tv.setImageDrawable(drawableon);
                    fahrenheit_layout.invalidate();
                    celsius_layout.invalidate();
                }
                callback.onIndexChanged(R.string.fahrenheit);
                break;
            default:
                break;
        }
    }
}
