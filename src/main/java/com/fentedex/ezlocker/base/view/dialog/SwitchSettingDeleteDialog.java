/*
 * Asks the user to confirm a reset: OK calls the callback's reset and closes the dialog, and
 * cancel only closes it. onCreate inflates the layout and routes both buttons to onClick, which
 * tells them apart by view id.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.SwitchSettingCallback;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

public class SwitchSettingDeleteDialog extends BaseDialog implements android.view.View.OnClickListener{
	private Context mContext;
	private SwitchSettingCallback callback;

	private TextView cancel_button;
	private TextView ok_button;
	
	private SwitchSettingBean bean;
	

	public SwitchSettingDeleteDialog(Context context,SwitchSettingCallback callback) {
		super(context);
		this.mContext = context;
		this.callback = callback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_mode_delete);
		cancel_button = (TextView) findViewById(R.id.cancel_button);
		ok_button = (TextView) findViewById(R.id.ok_button);
		
		cancel_button.setOnClickListener(this);
		ok_button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// reset runs before dismiss, so the callback acts while the dialog is still showing.
		case R.id.ok_button:
			callback.reset();
			dismiss();
			break;
		case R.id.cancel_button:
			dismiss();
			break;

		default:
			break;
		}

	}
}
