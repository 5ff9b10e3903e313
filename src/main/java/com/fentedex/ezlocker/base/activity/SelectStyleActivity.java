/*
 * Lets the user pick a lock style from a fixed grid of pattern and number styles, or clear the
 * password, by working with a bound remote lock service. onCreate binds the service. Once it
 * connects, the current password type is read, a worker thread builds the style list and adapter,
 * and Handler message 0 brings the grid onto the UI thread, hides the loading view and highlights
 * the saved style. Tapping an item opens a number or gesture password screen for a result. When
 * that screen returns result code 99, the chosen style, its id and the password type go to the
 * service and the item is highlighted. Password type 3 means no password and controls whether the
 * none_pwd_select view is shown.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.StyleAdapter;
import com.fentedex.ezlocker.base.model.bean.IconImageBean;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.MyGridView2;
import com.fentedex.ezlocker.base.view.dialog.EmailNoticeDialog;
import com.fentedex.ezlocker.base.view.dialog.New_EmailDialog;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectStyleActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final int defaultStyle = 0;

	/**
	 * Both callbacks update serviceBound, which onCreate and onDestroy read to decide whether to
	 * bind or unbind.
	 */
	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, final IBinder service) {
			lockService = LockerRemoteServiceStub.asInterface(service);
			try {
				passwordStyle = lockService.getPasswordType();
				// The list and adapter are built off the UI thread. The adapter is only attached
				// in handleMessage, which runs on the main thread because messageHandler was
				// created there in onCreate.
				final Thread initStyle = new Thread(new Runnable() {
					@Override
					public void run() {

						initLanguage();
						messageHandler.sendEmptyMessage(0);

					}
				});
				initStyle.start();
				// Refreshes the no-password marker now that passwordStyle holds the service's
				// value. onResume may have run earlier with the default 0.
				postBaseData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when the calls above throw, so onDestroy still unbinds.
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			lockService = null;
			serviceBound = false;
		}
	};

	private MyGridView2 styleGrid;
	/**
	 * Raw list of IconImageBean filled by initLanguage on the worker thread. It stays null until
	 * then, which highlightStyle checks.
	 */
	private List styleList;
	private IconImageBean selectedStyle;
	private TextView passwordToggle;
	private View loadingView;
	private StyleAdapter styleAdapter;

	private ImageView backIcon;

	/**
	 * Null until onServiceConnected, and null again after a disconnect or onDestroy.
	 */
	DataRemoteService lockService;

	boolean serviceBound;

	/**
	 * Local copy of the service's password type: 1 is number, 2 is pattern and 3 is none, as
	 * saveStyleType and postBaseData use them.
	 */
	int passwordStyle;

	Handler messageHandler;

	private void initLanguage() {

		// Creates the styles directory if it is absent; mkdir creates only the final path element.
		final File sf = new File(AppImageUtils.getAllStylesDir(SelectStyleActivity.this));
		if (!sf.exists() || !sf.isDirectory()) {
			sf.mkdir();
		}

		styleList = createStyleList();
		styleAdapter = new StyleAdapter(SelectStyleActivity.this, styleList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_style);
		messageHandler = new Handler(this);
		bindViews();
		// serviceBound is false on a fresh instance, so this binds on every create.
		// BIND_AUTO_CREATE starts the service if it is not running.
		if (serviceBound == false) {
			final Intent serviceIntent = new Intent(this,
					EZRemoteService.class);
			bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// lockService is null on the first resume, before the connection arrives;
			// onServiceConnected then reads the type itself.
			if (lockService != null) {
				passwordStyle = lockService.getPasswordType();
			}

			postBaseData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Password type 3 means no password is set
	final void postBaseData() {
		if (passwordStyle == 3) {
			findViewById(R.id.none_pwd_select).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.none_pwd_select).setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		backIcon = (ImageView) this.findViewById(R.id.passowrd_style_img_back);
		backIcon.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));

		styleGrid = (MyGridView2) this.findViewById(R.id.style_gridview);
		findViewById(R.id.activity_action_title).setOnClickListener(this);
		loadingView = findViewById(R.id.loading_ly);

		findViewById(R.id.loading_layout).setVisibility(View.GONE);

		passwordToggle = (TextView) this.findViewById(R.id.passowrd_on_off);
		passwordToggle.setOnClickListener(this);
		styleGrid.setOnItemClickListener(this);
		// With a listener set, the loading overlay consumes taps, and onClick's default branch
		// ignores them.
		loadingView.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the bean's style id: 1 opens the number screen, 17 the gesture screen, and
		// other ids do nothing. The bean is kept in selectedStyle so onActivityResult can save its
		// type.
		selectedStyle = (IconImageBean) styleList.get(position);
		switch (selectedStyle.getStyleId()) {
		case 1:
			try {
				launchNumberPassword(1,
						selectedStyle.getType(), position, R.color.whitesmoke);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 17:
			try {
				launchGesturePassword(17,
						selectedStyle.getType(), position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_action_title:
			onBackPressed();
			break;
		case R.id.passowrd_on_off:

			// The event is logged before the early return, so it is recorded even when no password
			// is set.
			FlurryAgent.logEvent("delete_password");
			try {
				if (passwordStyle == 3) {
					return;
				}

				// The service is updated first; if that throws, local state and the highlight stay
				// unchanged.
				lockService.setPasswordType(3);
				passwordStyle = 3;
				postBaseData();
				// -1 matches no index, so every item is deselected and the no-password marker is
				// shown.
				highlightStyle(-1);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SelectStyleActivity.this.finish();
	}

	/**
	 * Builds ten beans alternating pattern (id 17) and number (id 1), all with the same two
	 * colors. This order is the grid order and sets the positions passed to highlightStyle.
	 */
	private List createStyleList() {
		List list = new ArrayList();
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_pattern_normal",
				R.color.whitesmoke, android.R.color.holo_red_dark,
				17));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_number_normal",
				R.color.whitesmoke, android.R.color.holo_red_dark,
				1));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_pattern3", R.color.whitesmoke,
				android.R.color.holo_red_dark, 17));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_number3", R.color.whitesmoke,
				android.R.color.holo_red_dark, 1));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_pattern2", R.color.whitesmoke,
				android.R.color.holo_red_dark, 17));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_number2", R.color.whitesmoke,
				android.R.color.holo_red_dark, 1));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_pattern1", R.color.whitesmoke,
				android.R.color.holo_red_dark, 17));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_number1", R.color.whitesmoke,
				android.R.color.holo_red_dark, 1));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_pattern4", R.color.whitesmoke,
				android.R.color.holo_red_dark, 17));
		list.add(new IconImageBean(SelectStyleActivity.this,
				"fentedex.ezlocker.unlock_type_number4", R.color.whitesmoke,
				android.R.color.holo_red_dark, 1));

		return list;
	}

	// Styles from 16 up are patterns (password type 2), the rest numbers (password type 1)
	private void saveStyleType(int type) throws RemoteException {
		// Example: type 17 gives 2 and type 1 gives 1. The service is written only when this
		// differs from its current value, but passwordStyle is updated either way.
		final int tempType = lockService.getPasswordType();
		if (type >= 16) {
			passwordStyle = 2;
		} else {
			passwordStyle = 1;
		}

		if (passwordStyle == tempType) {
			return;
		}
		lockService.setPasswordType(passwordStyle);
	}

	/**
	 * Starts LockPasswordActivity with request code 99 only for style types below 16 and returns
	 * whether it launched. onActivityResult reads position and style_type back from the returned
	 * intent.
	 */
	private boolean launchNumberPassword(int StyleType, String btnType,
			int position, int letterColor) {
		boolean result = false;
		if (StyleType < 16) {
			result = true;
			final Intent passwordIntent = new Intent(SelectStyleActivity.this,
					LockPasswordActivity.class);
			passwordIntent.putExtra("pwd_type", 1);
			passwordIntent.putExtra("style_type", StyleType);
			passwordIntent.putExtra("btn_type", btnType);
			passwordIntent.putExtra("position", position);
			passwordIntent.putExtra("font_color", letterColor);
			startActivityForResult(passwordIntent, 99);
		}
		return result;

	}

	/**
	 * Counterpart of launchNumberPassword for styles 16 and up; it opens GesturePasswordActivity
	 * and sends no font color.
	 */
	private boolean launchGesturePassword(int StyleType, String btnType,
			int position) {
		boolean result = false;
		if (StyleType < 16) {
			return result;
		}
		result = true;
		final Intent passwordIntent = new Intent(SelectStyleActivity.this,
				GesturePasswordActivity.class);
		passwordIntent.putExtra("pwd_type", 1);
		passwordIntent.putExtra("style_type", StyleType);
		passwordIntent.putExtra("btn_type", btnType);
		passwordIntent.putExtra("position", position);
		startActivityForResult(passwordIntent, 99);
		return result;

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unbinds only if bound, since unbindService on a connection that is not bound throws
		// IllegalArgumentException.
		if (serviceBound) {
			unbindService(connection);
			if (lockService != null) {
				lockService = null;
			}
			serviceBound = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 99 counts as success; the request code is not checked.
		if (resultCode != 99) {
			return;
		}
		if (data == null) {
			return;
		}

		passwordToggle.setClickable(true);
		// Defaults to -1 when absent, which highlightStyle treats as no selection.
		int position = data.getIntExtra("position", -1);
		try {
			int styleType = data.getIntExtra("style_type",
					-1);
			switch (styleType) {
			case -1:
				return;
			case 1:
				lockService.setUnlockStyle(selectedStyle.getType());
				lockService.setStyleId(1);
				saveStyleType(1);
				highlightStyle(position);
				break;
			case 17:
				lockService.setUnlockStyle(selectedStyle.getType());
				// Only pattern styles also send line colors to the service.
				lockService.setCommonLineColor(selectedStyle.getCommonLineColor());
				lockService.setErrorLineColor(selectedStyle.getErrorLineColor());
				lockService.setStyleId(17);
				saveStyleType(17);
				highlightStyle(position);
				break;
			default:
				break;
			}
			// Email notice
			if ((styleType == 17 || styleType == 1)
					&& SettingsPrefs.getLocalSettings(this).getBoolean(
							"fentedex.ezlocker.first_pwd_email_notice",
							true)) {
				String email = lockService.getEmail();
				// With no stored or only blank email, a dialog asks for one, and its listener sets
				// the email type to 1. Otherwise the existing address is shown.
				if (email == null || "".equals(email.trim())) {
					New_EmailDialog d1 = new New_EmailDialog(
							SelectStyleActivity.this, lockService,
							"恭喜你首次设置密码成功，为了帮助你找回遗失的密码，建议设置邮箱");
					d1.setListener(new New_EmailDialog.OnNewDialogListener() {

						@Override
						public void setEmail(String email) {
							if (lockService != null) {
								try {
									lockService.setEmailType(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					});
					d1.show();
				} else {
					EmailNoticeDialog d = new EmailNoticeDialog(
							SelectStyleActivity.this, email);
					d.show();
				}

				// commit() writes synchronously, so the flag is already false before any later
				// result arrives.
				SettingsPrefs
						.getLocalSettings(SelectStyleActivity.this)
						.edit()
						.putBoolean(
								"fentedex.ezlocker.first_pwd_email_notice",
								false).commit();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 is sent by the worker thread in onServiceConnected once the adapter exists.
		switch (msg.what) {
		case 0:

			try {
				styleGrid.setAdapter(styleAdapter);
				loadingView.setVisibility(View.GONE);
				selectSavedStyle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return true;
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Compares the service's unlock button type with each bean's type, ignoring case, and
	 * highlights the first match. It returns false when there is no service, when no password
	 * (type 3) is set, or when nothing matches.
	 */
	public  boolean selectSavedStyle(Integer... params) throws RemoteException{
		boolean result = false;
        if (lockService == null || lockService.getPasswordType()==3) return result;
        String styleId = lockService.getUnlockBtnType();
        for (int i = 0; i <styleList.size();i++){
            IconImageBean b=(IconImageBean)styleList.get(i);
            if(styleId.equalsIgnoreCase(b.getType())) {
            	highlightStyle(i);
                return true; 
            }
        }

        return result;
        }

        /**
         * Marks at most the item at selectIndex as selected and all others as unselected, then
         * refreshes the grid. The no-password marker is hidden when an item is selected and shown
         * otherwise. Example: 2 selects the third bean and hides the marker; -1 or an index out of
         * range selects nothing and shows it.
         */
        public void highlightStyle(int selectIndex) {
        	 if(styleList ==null || styleList.size() <1) return;

        	 boolean isDefault = true;

        	 for (int i = 0; i < styleList.size(); i++)
        	 {
        	 IconImageBean bean=(IconImageBean)(styleAdapter.getItem(i));
        	 // A null item ends the method before the marker and notifyDataSetChanged are reached.
        	 if(bean == null)
        	 return;
        	 if(i == selectIndex && isDefault)
        	 {
        	 bean.setSelected(true);
        	 findViewById(R.id.none_pwd_select).setVisibility(View.GONE);
        	 	isDefault=false;
        	 }
        	 else
        	 {
        	 bean.setSelected(false);
        	 }

        	 }
        	 if(isDefault)
        	 findViewById(R.id.none_pwd_select).setVisibility(View.VISIBLE);
        	 styleAdapter.notifyDataSetChanged();
           
        }
}
