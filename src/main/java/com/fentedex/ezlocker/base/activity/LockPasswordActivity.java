/*
 * Handles two numeric password flows that LionPwView drives, chosen by the "pwd_type" extra: 0
 * checks the existing password and 1 sets a new one. The view reports results through pwdListener
 * and reads the stored password, type and vibrate flag back through the RemoteActions methods,
 * which query the bound remote service. A correct check either disables the lock, when "close" is
 * true, or opens SelectStyleActivity. A confirmed new password is stored with type 1 and returned
 * with result code 99. Any remote call made before the service connects throws and falls back to a
 * logged default.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.view.LionImageView.LionPwView;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class LockPasswordActivity extends Activity implements
		View.OnClickListener, LionPwView.RemoteActions {

	LionPwView pwdView;
	/**
	 * Overwritten by each readPwdType call and set to 1 in savePassword.
	 */
	private int pwdType = 0;

	private ImageView backIcon;
	private TextView titleView;
	private RelativeLayout backgroundLayout;
	private Intent pwdIntent;

	TextView tipsView;
	/**
	 * Holds the last password read from the view by savePassword.
	 */
	private String pwdString = null;

	DataRemoteService lockSettings = null;

	/**
	 * Reads the intent each time; -1 means the extra is missing, and the callers then ignore the
	 * event.
	 */
	public int readPwdType() {
		pwdIntent = getIntent();
		pwdType = pwdIntent.getIntExtra("pwd_type", -1);

		return pwdType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_number_pwd);

		bindService(new Intent(this, EZRemoteService.class),
				serviceConnection, BIND_AUTO_CREATE);

		pwdType = getIntent().getIntExtra("pwd_type", -1);
		initViews();
	}

	public void initViews() {
		tipsView = (TextView) findViewById(R.id.unlock_tips);
		tipsView.setText(R.string.prompt_input_pwd_name);

		pwdView = (LionPwView) findViewById(R.id.pwd_layout);
		pwdView.setmPwdListener(pwdListener);
		pwdView.setmRemoteActions(this);
		// The view is told to start its input display with -1 here.
		pwdView.initSecretCircles(-1);

		backgroundLayout = (RelativeLayout) pwdView.findViewById(R.id.numlock_back);
		pwdView.setVisibility(View.VISIBLE);
		findViewById(R.id.gestureLockViewGroup).setVisibility(View.GONE);

		String colorset = getIntent().getStringExtra("btn_type");
		pwdView.initUnlockBtnParams(colorset);
		pwdView.setUnlockBtnTYpe(colorset);

		// Takes "font_color", then "graph_color", then whitesmoke as a color resource id; a value
		// of zero or less falls back to the button text color.
		int fontColor = getIntent().getIntExtra("font_color", getIntent().getIntExtra("graph_color", R.color.whitesmoke));

		if(fontColor<=0){
			fontColor = R.color.shape_button_text_color;
		}

		pwdView.setFontColor(getResources().getColor(fontColor));

		backIcon = (ImageView) findViewById(R.id.security_set_pwd_back);
		backIcon.setImageDrawable(FontIconDrawable.inflate(this,
				R.xml.back_icon));
		backIcon.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.setting_pwd_title_anim);
		animateTitle(titleView);

		// Only set mode (1) shows the hint and the submit and reset buttons; INVISIBLE hides them
		// without giving up their layout space.
		if (pwdType == 1) {
			((EditText) pwdView.findViewById(R.id.secret_edit)).setHint(R.string.fragment_number_tips_hint);
			findViewById(R.id.btns_ly).setVisibility(View.VISIBLE);
		}else{
			((EditText) pwdView.findViewById(R.id.secret_edit)).setHint("");
			findViewById(R.id.btns_ly).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
	}

	public void savePassword() {
		pwdString = pwdView.getPwdString();

		// Nothing is stored when the view returns a null string.
		if (pwdString != null) {
			pwdType = 1;
			try {
				lockSettings.setPasscode(pwdString);
				lockSettings.setPasswordType(pwdType);
				// Result code 99 with the starting intent tells the caller that a new password was
				// saved.
				setResult(99, getIntent());
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				// Makes the background tappable again after onPasswordMatched disabled it, so the
				// user can retry after a failed remote write.
				backgroundLayout.setClickable(true);
			}

		}
	}

	LionPwView.OnPasswordLockViewListener pwdListener = new  LionPwView.OnPasswordLockViewListener() {

		@Override
		public void onUnmatchedExceedBoundary() {
		}

		@Override
		public void onNumberSelected(int pid) {
			// When the view's entry is empty at a number selection, the tip switches to the
			// password prompt.
			if (pwdView.getPwdString().length() == 0) {
				tipsView.setText(getResources().getString(R.string.prompt_input_password_name));
			}
		}

		@Override
		public void onPasswordEvent(boolean success) {

			// Success means the entry matched: in check mode it passed, and in set mode the second
			// entry equalled the first.
			if (success) {

				int pwdType = readPwdType();

				if (pwdType != -1) {

					if (pwdType == 0) {
						// "close" decides between turning off the lock and going on to the style
						// screen.
						if (getIntent().getBooleanExtra("close", false)) {
							disableLockAndExit(LockPasswordActivity.this);
						} else {
							Intent intent = new Intent(LockPasswordActivity.this, SelectStyleActivity.class);
							startActivity(intent);
							finish();
						}

					} else if (pwdType == 1) {
						// Set mode stores the confirmed password through savePassword.
						onPasswordMatched();
					}
				}

			} else {

				int pwdType = readPwdType();

				if (pwdType != -1) {
					if (pwdType == 0) {
						// In check mode a wrong entry shows the error, clears the typed string and
						// hands back to the view's delayPwd.
						tipsView.setText(getResources().getString(R.string.prompt_error_name));
						pwdView.setmPwdString("");
						pwdView.delayPwd();

					} else if (pwdType == 1) {
						showDifferentPrompt();
					}
				}
			}
		}

		// Lets the view ask which mode it runs in, read from the intent each time.
		@Override
		public int chageType() {
			return readPwdType();
		}

		// Called by the view when it wants the new password entered a second time, so the tip is
		// changed to ask again.
		@Override
		public void changePwdAgain() {
			showPromptAgain();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_set_pwd_back:
			finish();
			break;
		case R.id.btn_reset:
			resetInput();
			break;
		case R.id.btn_submit:
			pwdView.doSubmit();
			break;
		}
	}

	/**
	 * Clears the entry, puts the view back into setting state and restores the first prompt and
	 * the background's clickability.
	 */
	public void resetInput() {
		pwdView.setIsSetting(true);
		pwdView.setmPwdString("");
		pwdView.updateSecretView();
		tipsView.setText(getResources().getString(R.string.prompt_input_pwd_name));
		backgroundLayout.setClickable(true);
	}

	/**
	 * The background is made unclickable before saving, and savePassword makes it clickable again
	 * only if the remote write throws.
	 */
	final void onPasswordMatched() {
		backgroundLayout.setClickable(false);
		savePassword();
	}

	final void showPromptAgain() {
		tipsView.getText();
		tipsView.setText(getResources().getString(R.string.prompt_again_pwd_name));
	}

	/**
	 * The mismatch message stays for 500 ms, then resetInput starts the entry over; the Handler
	 * posts to the looper of the calling thread.
	 */
	final void showDifferentPrompt(){
		tipsView.setText(getResources().getString(R.string.prompt_different_name));
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				resetInput();
			}
		},500);
	}

	/**
	 * lockSettings is null until this connects, and disconnection leaves the old reference in
	 * place.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			lockSettings = LockerRemoteServiceStub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	private void animateTitle(View rootView) {
		View logo = rootView;
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		logo.startAnimation(anim);
	}

	@Override
	protected void onDestroy() {
		try{
			unbindService(serviceConnection);
		}catch(Exception ex){

		}

		super.onDestroy();
	}

	/**
	 * Returns null when the remote call throws, for example before the service connects.
	 */
	@Override
	public String getNumberPwd() {
		try {
			return lockSettings.getNumberPassword();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns -1 when the remote call throws.
	 */
	@Override
	public int getPwdType() {
		try {
			return lockSettings.getPasswordType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Turns the lock off through the service, stops LocalService, relaunches LaunchEnableActivity,
	 * calls DeviceUtils.wakeAndDismissKeyguard and closes this screen.
	 */
	private void disableLockAndExit(Context context) {
		try {
			// A failed remote call is only printed, and the rest of the shutdown still runs.
			lockSettings.setLockEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		;
		context.stopService(new Intent(context, LocalService.class));
		startActivity(new Intent(LockPasswordActivity.this, LaunchEnableActivity.class));
		DeviceUtils.wakeAndDismissKeyguard(context);
		finish();
	}

	/**
	 * Returns false, meaning no vibration, when the remote call throws.
	 */
	@Override
	public boolean getVibrateStatu() {
		try {
			return lockSettings.isVibrateEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
