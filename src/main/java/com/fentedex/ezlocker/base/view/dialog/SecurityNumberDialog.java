/*
 * Radio-style chooser whose six rows map to the values 1 to 6. onCreate wires the rows, draws
 * every indicator with the off icon via initImageview, then reads the current value from
 * DataRemoteService.getSecurityNumberType and marks that row with setImageview. A click goes
 * through setSecurityNumber, which stores the value, redraws the indicators, dismisses and hands
 * the value to OnSecurityNumberListener.getnumber. initImageview must run before setImageview,
 * because it looks up the ImageView fields that setImageview writes to.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class SecurityNumberDialog extends BaseDialog implements View.OnClickListener {

    private Context            mContext;
    private RelativeLayout       relat_onenumber;
    private RelativeLayout       relat_townumber;
    private RelativeLayout       relat_threenumber;
    private RelativeLayout       relat_fournumber;
    private RelativeLayout       relat_fivenumber;
    private RelativeLayout       relat_closenumber;
    private DataRemoteService  dataRemoteService;
    /**
     * Starts at 3 and is replaced by the stored value in onCreate. If that read throws, the field
     * keeps 3 but no row is marked, because setImageview sits in the same try.
     */
    private int                number=3;
    private ImageView          img_one;
    private ImageView          img_tow;
    private ImageView          img_three;
    private ImageView          img_four;
    private ImageView          img_five;
    private ImageView          img_close;
    /**
     * Replaced on every initImageview or setImageview call. The off drawable is one instance
     * shared by all six views, while each on drawable is a fresh instance given to a single view.
     */
    private FontIconDrawable drawable;

    public SecurityNumberDialog(Context context, DataRemoteService dataRemoteService) {
        super(context);
        mContext = context;
        this.dataRemoteService = dataRemoteService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the back key close the dialog without choosing a value.
        setCancelable(true);
        setContentView(R.layout.dialog_securit_number);
        relat_onenumber = (RelativeLayout) findViewById(R.id.relat_onenumber);
        relat_onenumber.setOnClickListener(this);
        relat_townumber = (RelativeLayout) findViewById(R.id.relat_townumber);
        relat_townumber.setOnClickListener(this);
        relat_threenumber = (RelativeLayout) findViewById(R.id.relat_threenumber);
        relat_threenumber.setOnClickListener(this);
        relat_fournumber = (RelativeLayout) findViewById(R.id.relat_fournumber);
        relat_fournumber.setOnClickListener(this);
        relat_fivenumber = (RelativeLayout) findViewById(R.id.relat_fivenumber);
        relat_fivenumber.setOnClickListener(this);
        relat_closenumber = (RelativeLayout) findViewById(R.id.relat_closenumber);
        relat_closenumber.setOnClickListener(this);

        initImageview();
        // A stored value outside 1 to 6 leaves every indicator off, since setImageview matches
        // only those values.
        try {
            number = dataRemoteService.getSecurityNumberType();
            setImageview(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnSecurityNumberListener listener;

    public void setListener(OnSecurityNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relat_onenumber:
                setSecurityNumber(1);
                break;
            case R.id.relat_townumber:
                setSecurityNumber(2);
                break;
            case R.id.relat_threenumber:
                setSecurityNumber(3);
                break;
            case R.id.relat_fournumber:
                setSecurityNumber(4);
                break;
            case R.id.relat_fivenumber:
                setSecurityNumber(5);
                break;
            // Values follow row order, and the last row maps to 6, so reordering these cases
            // changes what gets stored and reported.
            case R.id.relat_closenumber:
                setSecurityNumber(6);
                break;
            default:
                break;
        }
    }

    /**
     * The value is stored first. If that remote call throws, the catch skips the redraw, dismissal
     * and callback, and the dialog stays open with the old mark. The redraw resets all six icons
     * before marking the new one, so exactly one row shows as selected.
     */
    private void setSecurityNumber(int position) {
        try {
            dataRemoteService.setSecurityNumber(position);
            initImageview();
            setImageview(position);
            dismiss();
            listener.getnumber(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageview() {
        // Inflates one off drawable, sizes it to 24 and tints it, then looks the six views up
        // again and gives every one of them that same drawable, clearing any earlier mark.
        drawable = FontIconDrawable.inflate(mContext, R.xml.radio_off_icon);
        drawable.setIconSize(24.0F);
        drawable.setIconColor(Color.parseColor("#4BE6E6E6"));
        img_one = (ImageView) findViewById(R.id.img_one);
        img_one.setImageDrawable(drawable);
        img_tow = (ImageView) findViewById(R.id.img_tow);
        img_tow.setImageDrawable(drawable);
        img_three = (ImageView) findViewById(R.id.img_three);
        img_three.setImageDrawable(drawable);
        img_four = (ImageView) findViewById(R.id.img_four);
        img_four.setImageDrawable(drawable);
        img_five = (ImageView) findViewById(R.id.img_five);
        img_five.setImageDrawable(drawable);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setImageDrawable(drawable);
    }

    private void setImageview(int mNumber) {
        // Inflates a separate on drawable and assigns it only to the view matching mNumber; for
        // example, 4 marks img_four, and any other number marks nothing.
        drawable = FontIconDrawable.inflate(mContext, R.xml.radio_on_icon);
        drawable.setIconColor(Color.parseColor("#00A0BE"));
        drawable.setIconSize(24.0F);
        if (mNumber == 1) {
            img_one.setImageDrawable(drawable);
        } else if (mNumber == 2) {
            img_tow.setImageDrawable(drawable);
        } else if (mNumber == 3) {
            img_three.setImageDrawable(drawable);
        } else if (mNumber == 4) {
            img_four.setImageDrawable(drawable);
        } else if (mNumber == 5) {
            img_five.setImageDrawable(drawable);
        } else if (mNumber == 6) {
            img_close.setImageDrawable(drawable);
        }
    }

    /**
     * Called after dismissal with the value just saved, one of 1 to 6.
     */
    public interface OnSecurityNumberListener {
        public void getnumber(int number);
    }
}
