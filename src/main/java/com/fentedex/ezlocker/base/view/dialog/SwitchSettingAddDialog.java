/*
 * Shows a dialog where the user turns on exactly five of eight boolean flags on a
 * SwitchSettingBean (wifi, screenTimeout, vibrate, ring, autoRotate, bluetooth, autoSync,
 * hapticFeedback) and passes the result to a SwitchSettingCallback. onCreate inflates the layout.
 * initView then looks up the rows and check marks, sends every click to onClick and calls initXml
 * to paint the row icons. initContent then matches the check marks to the bean. onClick changes a
 * flag, its check mark and selectCount together. In edit mode the dialog changes the caller's bean
 * in place and uses a snapshot to roll it back.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.SwitchSettingCallback;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class SwitchSettingAddDialog extends BaseDialog implements View.OnClickListener {
	private Context mContext;
	private SwitchSettingCallback callback;
	/**
	 * Mode values for dialogType. Any other value leaves bean unset, and initContent reads bean,
	 * so callers must pass one of these two.
	 */
	public static final int EDIT_DIALOG = 1;
	public static final int ADD_DIALOG = 2;
	/**
	 * Starts at 0, which matches neither mode constant, until the constructor overwrites it.
	 */
	private int dialogType = 0;
	private View screen_timeout_layout;
	private View vibrate_layout;
	private View wifi_layout;
	private View auto_rotate_layout;
	private View bluetooth_layout;
	private View auto_sync_layout;
	private View haptic_layout;
	private View ring_layout;
	
	private ImageView wifiCheckImg;
	private ImageView screenCheckImg;
	private ImageView vibrateCheckImg;
	private ImageView ringCheckImg;
	private ImageView roatateCheckImg;
	private ImageView bluetoothCheckImg;
	private ImageView syncCheckImg;
	private ImageView hapticCheckImg;
	
	private ImageView syncSwitchImg;
	private ImageView bluetoothSwitchImg;
	private ImageView wifiSwitchImg;
	private ImageView screenSwitchImg;
	private ImageView roatateSwitchImg;
	private ImageView ringSwitchImg;
	private ImageView vibrateSwitchImg;
	private ImageView hapticSwitchImg;


	private TextView cancel_button;
	private TextView ok_button;
	
	/**
	 * The bean being changed. In ADD_DIALOG mode it is a new object. In EDIT_DIALOG mode it is the
	 * caller's own object, so every toggle is visible to the caller at once.
	 */
	private SwitchSettingBean bean;
	
	/**
	 * Field-by-field snapshot of the caller's bean, taken at construction. It is set and read only
	 * in EDIT_DIALOG mode, where cancel or a refused OK copies it back.
	 */
	private SwitchSettingBean saveBean;

	/**
	 * The bean argument is used only in EDIT_DIALOG mode. ADD_DIALOG ignores it and builds its
	 * own.
	 */
	public SwitchSettingAddDialog(Context context,SwitchSettingCallback callback,int dialogType,SwitchSettingBean bean) {
		super(context);
		this.mContext = context;
		this.callback = callback;
		this.dialogType = dialogType;
		// ADD_DIALOG starts from a new bean with type set to 1. No snapshot is taken because
		// cancel in this mode has nothing to restore.
		if(this.dialogType == ADD_DIALOG) {
			this.bean = new SwitchSettingBean();
			this.bean.type = 1;
		} else if(this.dialogType == EDIT_DIALOG) {
			this.bean = bean;
			// Each field is copied rather than the reference, because onClick mutates bean. A
			// shared reference would make every later rollback copy the edited values onto
			// themselves.
			saveBean = new SwitchSettingBean();
			saveBean.autoRotate = bean.autoRotate;
			saveBean.autoSync  = bean.autoSync;
			saveBean.bluetooth = bean.bluetooth;
			saveBean.hapticFeedback = bean.hapticFeedback;
			saveBean.ring = bean.ring;
			saveBean.screenTimeout = bean.screenTimeout;
			saveBean.selectCount = bean.selectCount;
			saveBean.selected = bean.selected;
			saveBean.type = bean.type;
			saveBean.vibrate = bean.vibrate;
			saveBean.wifi = bean.wifi;
		}

	}
	/**
	 * The layout must be set before the findViewById calls in initView. initView must run before
	 * initContent, which uses the check images it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_switch_layout);
		initView();
		initContent();
	}
	
	/**
	 * Each of the eight row cases changes one bean flag, its check mark and selectCount together.
	 * The default branch handles the OK and cancel buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_layout:
			if(this.bean.wifi) {
				this.bean.wifi = false;
				wifiCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				// A flag can only be turned on while fewer than five are on, so selectCount never
				// climbs past five if it starts at or below five. Example: with five checked,
				// tapping a sixth row only shows the toast. Unchecking one drops the count to 4
				// and frees a slot.
				if(bean.selectCount < 5) {
					this.bean.wifi = true;
					wifiCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
				
			}
			break;
		case R.id.screen_timeout_layout:
			if(bean.screenTimeout) {
				this.bean.screenTimeout = false;
				screenCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.screenTimeout = true;
					screenCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.vibrate_layout:
			if(bean.vibrate) {
				this.bean.vibrate = false;
				vibrateCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.vibrate = true;
					vibrateCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.ring_layout:
			if(bean.ring) {
				this.bean.ring = false;
				ringCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.ring= true;
					ringCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.auto_rotate_layout:
			if(bean.autoRotate) {
				this.bean.autoRotate = false;
				roatateCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.autoRotate = true;
					roatateCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.bluetooth_layout:
			if(bean.bluetooth) {
				this.bean.bluetooth = false;
				bluetoothCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.bluetooth = true;
					bluetoothCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.auto_sync_layout:
			if(bean.autoSync) {
				this.bean.autoSync = false;
				syncCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.autoSync = true;
					syncCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.haptic_layout:
			if(bean.hapticFeedback) {
				this.bean.hapticFeedback = false;
				hapticCheckImg.setVisibility(View.INVISIBLE);
				bean.selectCount --;
			} else {
				if(bean.selectCount < 5) {
					this.bean.hapticFeedback = true;
					hapticCheckImg.setVisibility(View.VISIBLE);
					bean.selectCount ++;
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				}
			}
			
			break;

		// Row clicks never reach this branch; only OK and cancel do, told apart by view id.
		default:
			if(v.getId() == R.id.ok_button) {
				// OK needs exactly five flags on. With 3 checked it shows the
				// do_not_more_than_five toast, changes nothing and leaves the dialog open.
				if(this.bean.selectCount != 5) {
					Toast.makeText(mContext, mContext.getString(R.string.do_not_more_than_five), Toast.LENGTH_LONG).show();
				} else {
					// In ADD mode the new bean goes straight to applySetting, and this branch does
					// not call dismiss.
					if(dialogType == ADD_DIALOG) {
						callback.applySetting(bean);
					} else if(dialogType == EDIT_DIALOG){
						// In EDIT mode the caller's bean already holds the edits. If canToggle
						// rejects them, every field, selectCount included, is restored from the
						// snapshot so the caller sees its old values again.
						if(!callback.canToggle(bean)) {
							this.bean.autoRotate = this.saveBean.autoRotate;
							this.bean.autoSync = this.saveBean.autoSync;
							this.bean.bluetooth = this.saveBean.bluetooth;
							this.bean.hapticFeedback = this.saveBean.hapticFeedback;
							this.bean.ring = this.saveBean.ring;
							this.bean.screenTimeout = this.saveBean.screenTimeout;
							this.bean.selectCount = this.saveBean.selectCount;
							this.bean.selected = this.saveBean.selected;
							this.bean.type = this.saveBean.type;
							this.bean.vibrate = this.saveBean.vibrate;
							this.bean.wifi = this.saveBean.wifi;
						}
					}
					
				}				
			} else if(v.getId() == R.id.cancel_button) {
				// Cancel throws away edits in EDIT mode by restoring the snapshot. In ADD mode the
				// new bean is simply dropped.
				if(dialogType == EDIT_DIALOG) {
					this.bean.autoRotate = this.saveBean.autoRotate;
					this.bean.autoSync = this.saveBean.autoSync;
					this.bean.bluetooth = this.saveBean.bluetooth;
					this.bean.hapticFeedback = this.saveBean.hapticFeedback;
					this.bean.ring = this.saveBean.ring;
					this.bean.screenTimeout = this.saveBean.screenTimeout;
					this.bean.selectCount = this.saveBean.selectCount;
					this.bean.selected = this.saveBean.selected;
					this.bean.type = this.saveBean.type;
					this.bean.vibrate = this.saveBean.vibrate;
					this.bean.wifi = this.saveBean.wifi;
				}
				// Cancel dismisses in both modes, after the rollback, so the bean matches its
				// snapshot by the time the dialog closes.
				dismiss();
			}
			break;
		}

	}
	/**
	 * Sets each check mark from its flag alone. It does not touch selectCount, which the bean must
	 * already keep equal to the number of flags that are on.
	 */
	public void initContent() {
		if(!this.bean.screenTimeout) {
			screenCheckImg.setVisibility(View.INVISIBLE);
		} else {
			screenCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.vibrate) {
			vibrateCheckImg.setVisibility(View.INVISIBLE);
		} else {
			vibrateCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.wifi) {
			wifiCheckImg.setVisibility(View.INVISIBLE);
		} else {
			wifiCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.autoRotate) {
			roatateCheckImg.setVisibility(View.INVISIBLE);
		} else {
			roatateCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.bluetooth) {
			bluetoothCheckImg.setVisibility(View.INVISIBLE);
		} else {
			bluetoothCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.autoSync) {
			syncCheckImg.setVisibility(View.INVISIBLE);
		} else {
			syncCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.hapticFeedback) {
			hapticCheckImg.setVisibility(View.INVISIBLE);
		} else {
			hapticCheckImg.setVisibility(View.VISIBLE);
		}
		
		if(!this.bean.ring) {
			ringCheckImg.setVisibility(View.INVISIBLE);
		} else {
			ringCheckImg.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * All eight row layouts and both buttons send their clicks to this dialog's onClick, which
	 * tells them apart by view id.
	 */
	private void initView() {
		screen_timeout_layout = findViewById(R.id.screen_timeout_layout);
		vibrate_layout = findViewById(R.id.vibrate_layout);
		wifi_layout = findViewById(R.id.wifi_layout);
		auto_rotate_layout = findViewById(R.id.auto_rotate_layout);
		bluetooth_layout = findViewById(R.id.bluetooth_layout);
		auto_sync_layout = findViewById(R.id.auto_sync_layout);
		haptic_layout = findViewById(R.id.haptic_layout);
		ring_layout = findViewById(R.id.ring_layout);
		cancel_button = (TextView) findViewById(R.id.cancel_button);
		ok_button = (TextView) findViewById(R.id.ok_button);
		
		syncCheckImg = (ImageView) findViewById(R.id.check_automatic);
		bluetoothCheckImg = (ImageView) findViewById(R.id.check_bluetooth);
		wifiCheckImg = (ImageView) findViewById(R.id.check_wifi);
		screenCheckImg = (ImageView) findViewById(R.id.check_screen);
		roatateCheckImg = (ImageView) findViewById(R.id.check_rotation);
		ringCheckImg = (ImageView) findViewById(R.id.check_ring);
		vibrateCheckImg = (ImageView) findViewById(R.id.check_vibrate);
		hapticCheckImg = (ImageView) findViewById(R.id.check_tactile);

		screen_timeout_layout.setOnClickListener(this);
		vibrate_layout.setOnClickListener(this);
		wifi_layout.setOnClickListener(this);
		bluetooth_layout.setOnClickListener(this);
		auto_rotate_layout.setOnClickListener(this);
		haptic_layout.setOnClickListener(this);
		ring_layout.setOnClickListener(this);
		auto_sync_layout.setOnClickListener(this);
		// Row icons are set up here, after the row listeners are attached and before the button
		// listeners.
		initXml();
		cancel_button.setOnClickListener(this);
		ok_button.setOnClickListener(this);
	}
	
	FontIconDrawable fontIconDrawable;
	
	/**
	 * Each row icon is a FontIconDrawable inflated from its own XML resource, tinted with the
	 * xml_font_bg color and sized 24.
	 */
	private void initXml() {
		screenSwitchImg = (ImageView) findViewById(R.id.switch_screen);
		bluetoothSwitchImg = (ImageView) findViewById(R.id.switch_bluetooth);
		ringSwitchImg = (ImageView) findViewById(R.id.switch_ring);
		syncSwitchImg = (ImageView) findViewById(R.id.switch_automatic);
		roatateSwitchImg = (ImageView) findViewById(R.id.switch_rotation);
		hapticSwitchImg = (ImageView) findViewById(R.id.switch_tactile);
		vibrateSwitchImg = (ImageView) findViewById(R.id.switch_vibrate);
		wifiSwitchImg = (ImageView) findViewById(R.id.switch_wifi);
		
		// The field is reassigned for each icon. Earlier drawables stay on their ImageViews, and
		// the field ends up holding only the last one, for Wi-Fi.
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.timeout_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		screenSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.bluetooth_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		bluetoothSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.ring_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		ringSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.update_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		syncSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.rotation_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		roatateSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.radio_on_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		hapticSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.vibrate_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		vibrateSwitchImg.setImageDrawable(fontIconDrawable);
		
		fontIconDrawable = FontIconDrawable.inflate(mContext, R.xml.wifi_icon);
		fontIconDrawable.setIconColor(mContext.getResources().getColor(R.color.xml_font_bg));
		fontIconDrawable.setIconSize(24.0F);
		wifiSwitchImg.setImageDrawable(fontIconDrawable);
		
	}
	
}
