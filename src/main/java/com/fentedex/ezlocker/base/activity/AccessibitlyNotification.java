/*
 * Shows a single explanatory screen whose dismiss area closes the activity. It keeps no state and
 * sets no result, so the caller simply regains focus.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;

public class AccessibitlyNotification extends Activity {
	private LinearLayout dismissLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_accessibitly_uasestate_authorize);
		initViews();
	}

	/**
	 * findViewById searches the layout inflated by setContentView, so this must run after it.
	 */
	private void initViews() {
		dismissLayout = (LinearLayout) findViewById(R.id.accessibitly_dimss);
		dismissLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}

}
