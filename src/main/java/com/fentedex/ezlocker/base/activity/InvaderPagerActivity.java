/*
 * Shows the invader entries in a ViewPager, opening at the index passed in the launching intent,
 * with a back control that runs the normal back handling. Two helpers turn a stored file name into
 * "date" and "time" strings, and add a morning or afternoon label to a time.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.HashMap;
import java.util.Map;

public class InvaderPagerActivity extends BaseActivity{
	private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_invader_detail);

        ViewPager mPagerViewPager = (ViewPager) findViewById(R.id.invader_viewpager);

        FontIconDrawable.inflate(InvaderPagerActivity.this, R.xml.back_icon).setIconColor(android.R.color.white);

        backImage = (ImageView) findViewById(R.id.invader_detail_back_image);

        backImage.setImageDrawable(FontIconDrawable.inflate(InvaderPagerActivity.this, R.xml.back_icon));

        findViewById(R.id.action_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter is given this activity twice, as its context and as its second argument.
        mPagerViewPager.setAdapter(new InvaderPagerAdapter(InvaderPagerActivity.this, this));

        Intent lveLockerInvadersActivityIntent = this.getIntent();
        if(lveLockerInvadersActivityIntent != null){
            // When the "position" extra is missing, the pager opens at index 0. Passing true
            // animates the move to the chosen page.
            int mInvaderSelectedIndex = lveLockerInvadersActivityIntent.getIntExtra("position", 0);
            mPagerViewPager.setCurrentItem(mInvaderSelectedIndex,true);
        }
    }

    /**
     * Strips ".jpeg", splits on "=", turns "-" into ":" and drops one leading zero from the time.
     * For example, "a=09-30.jpeg" gives date "a" and time "9:30". With no "=", the time stays the
     * unknown text.
     */
    public static Map parseInfoMap(Context context, String name) {
        Map<String, String> info = new HashMap<String, String>();
        String result = name.replace(".jpeg", "");
        String[] result_arr = result.split("=");
        String date = context.getString(R.string.selfie_info_text_unknow);
        String time = context.getString(R.string.selfie_info_text_unknow);
        if (result_arr[0] != null) {
            date = result_arr[0];
        }
        if (result_arr.length > 1 && result_arr[1] != null) {
            time = result_arr[1].replace("-", ":");
            if (time.startsWith("0")) {
                time = time.substring(1);
            }
        }
        info.put("date", date);
        info.put("time", time);
        return info;
    }

    /**
     * Reads the hour before the first ":" of the first space-separated token. Hours of 12 or more
     * get the pm string. For example, "13:05 x" gives "\r13:05\rPM label". A non-numeric hour
     * throws NumberFormatException.
     */
    final String formatTodayLabel(String t) {
        StringBuilder sb = new StringBuilder();
        String[] tt0 = t.split(" ");
        String[] tt = tt0[0].split(":");
        int hour = Integer.valueOf(tt[0]);
        String pm_am;

        if (hour >= 12) {
            pm_am = getString(R.string.invader_today_pm);
        } else {
            pm_am = getString(R.string.invader_today_am);
        }

        sb.append("\r").append(tt0[0]).append("\r").append(pm_am);
        return sb.toString();
    }

}
