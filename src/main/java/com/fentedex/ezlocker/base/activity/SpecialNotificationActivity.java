/*
 * Shows a hint dialog that closes on tap, with its text picked by an int extra;
 * SpecialSettingsActivity starts it after opening a system settings page.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

public class SpecialNotificationActivity extends Activity {
	/**
	 * Extra key; SpecialSettingsActivity puts 1, 2 or -1 under it.
	 */
	public static String EXTRA_TYPE = "specail";
	private LinearLayout contentLayout;
	private TextView titleContent1;
	private TextView titleContent2;
	private TextView titleContent3;
	private TextView mainTitle; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_special_notification);
		initViews();
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.special_dialog_layout);
		titleContent1 = (TextView) findViewById(R.id.special_title_content1);
		titleContent2 = (TextView) findViewById(R.id.special_title_content2);
		titleContent3 = (TextView) findViewById(R.id.special_title_content3);
		mainTitle = ((TextView) findViewById(R.id.special_main_title));
		showContentByType();
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

	}

	private void showContentByType() {
		// Type 2 fills the first two lines, and type 1 shows the main title with only the second
		// line. Any other value, including a missing extra read as -1, shows only the third line,
		// the auto-start text.
		int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
		if (type == 2) {
			titleContent1.setText(R.string.speical_notificaiton_dialog_content1);
			titleContent2.setText(R.string.sepical_notification_dialog_content2);
		} else {
			if (type == 1) {
				mainTitle.setVisibility(View.VISIBLE);
				titleContent2.setText(R.string.special_notification_dialog_notification);
				titleContent1.setVisibility(View.GONE);
			} else {
				titleContent1.setVisibility(View.GONE);
				titleContent2.setVisibility(View.GONE);
				titleContent3.setVisibility(View.VISIBLE);
				titleContent3.setText(R.string.sepcial_auto_start_content);
			}
		}
	}

}
