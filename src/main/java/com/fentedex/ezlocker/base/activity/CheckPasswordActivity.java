/*
 * Lets the user choose between a number lock and a gesture lock. onCreate builds the views and
 * binds to EZRemoteService. When the binder arrives, refreshPasswordState asks the service for the
 * current password type and shows the tick on the matching row. Tapping a row starts the number or
 * gesture password screen with a "pwd_type" extra and closes this screen, and onDestroy unbinds.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;

public class CheckPasswordActivity extends Activity implements OnClickListener {
	private LinearLayout lockPasswordLayout;
	private LinearLayout gesturePasswordLayout;
	private ImageView numberOkImage;
	private ImageView gestureOkImage;
	/**
	 * This is the last type read from the service: 1 ticks the number row and 2 ticks the gesture
	 * row. It stays 0 until the service answers.
	 */
	private int passwordType;

	DataRemoteService service;
	private boolean bound = false;
	private int pwdType = 0;

	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder myBinder) {

			service = LockerRemoteServiceStub.asInterface(myBinder);
			refreshPasswordState();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode);
		getWindow().setBackgroundDrawable(null);
		initViews();
		bindService(new Intent(this, EZRemoteService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initViews() {
		lockPasswordLayout = (LinearLayout) findViewById(R.id.lock_password_linearlayout);
		lockPasswordLayout.setOnClickListener(this);
		gesturePasswordLayout = (LinearLayout) findViewById(R.id.gesture_password_linearlayout);
		gesturePasswordLayout.setOnClickListener(this);
		findViewById(R.id.modify_black_img).setOnClickListener(this);
		numberOkImage = (ImageView) findViewById(R.id.check_pwd_number_ok);
		gestureOkImage = (ImageView) findViewById(R.id.check_pwd_gesture_ok);
	}

	/**
	 * Runs only from the binder callback, so service is set by then. If the call throws,
	 * passwordType keeps its earlier value and no tick is shown.
	 */
	public void refreshPasswordState() {
		try {
			passwordType = service.getPasswordType();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (passwordType == -1) {
			pwdType = 1;

		} else {
			switch (passwordType) {
			case 1:
				numberOkImage.setVisibility(View.VISIBLE);
				break;
			case 2:
				gestureOkImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// With passwordType 2, tapping the number row opens the gesture screen with pwd_type 0,
		// and any other type opens the number screen with pwd_type 1. The gesture row mirrors this
		// around type 1.
		final Intent lockIntent = new Intent(this, LockPasswordActivity.class);
		final Intent gestureIntent = new Intent(this, GesturePasswordActivity.class);
		switch (v.getId()) {
		case R.id.modify_black_img:
			finish();
			break;
		case R.id.lock_password_linearlayout:
			if (passwordType == 2) {
				pwdType = 0;
				gestureIntent.putExtra("pwd_type", pwdType);
				startActivity(gestureIntent);
				finish();
			} else {
				pwdType = 1;
				lockIntent.putExtra("pwd_type", pwdType);
				startActivity(lockIntent);
				finish();
			}

			break;
		case R.id.gesture_password_linearlayout:
			if (passwordType == 1) {
				pwdType = 0;
				lockIntent.putExtra("pwd_type", pwdType);
				startActivity(lockIntent);
				finish();
			} else {
				pwdType = 1;
				gestureIntent.putExtra("pwd_type", pwdType);
				startActivity(gestureIntent);
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
		unbindService(connection);
	}
}
