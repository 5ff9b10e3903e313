/*
 * A cancelable two-button dialog. Disable notifies the registered OnDisableDialogListener and
 * closes. Close only closes. The layout and click handlers are bound in onCreate.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.DataRemoteService;

public class DisableDialog extends BaseDialog implements View.OnClickListener {

	public OnDisableDialogListener listener;
	private DataRemoteService dataRemoteService;
	private Context mContext;

	public DisableDialog(Context context,DataRemoteService service) {
		super(context);
		mContext=context;
		dataRemoteService=service;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns back on the back-press cancel that BaseDialog's constructor switched off.
		setCancelable(true);
		setContentView(R.layout.dialog_disable);

		findViewById(R.id.disable_dialog_disable).setOnClickListener(this);
		findViewById(R.id.disable_dialog_close).setOnClickListener(this);

	}
	
	public void setListener(OnDisableDialogListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disable_dialog_disable:
			// The disable path needs a listener set through setListener before the click, since
			// the call is not null-checked.
			listener.getdiaable();
			// falls through: the dialog is dismissed in both cases
		case R.id.disable_dialog_close:
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface OnDisableDialogListener {
		void getdiaable();
	}
}
