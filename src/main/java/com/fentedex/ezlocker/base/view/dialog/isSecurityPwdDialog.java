/*
 * Shows a two-button dialog in which one button closes it and the other starts SelectStyleActivity
 * and then closes it.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.SelectStyleActivity;

public class isSecurityPwdDialog extends BaseDialog implements View.OnClickListener {

	private Context mContext;

	public isSecurityPwdDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	private LinearLayout securit_dialog_cancel;
	private LinearLayout securit_dialog_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_securit_photo);

		securit_dialog_cancel = (LinearLayout) findViewById(R.id.securit_dialog_cancel);
		securit_dialog_save = (LinearLayout) findViewById(R.id.securit_dialog_save);
		securit_dialog_cancel.setOnClickListener(this);
		securit_dialog_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.securit_dialog_cancel:
			// Qualified form of dismiss(); it closes this dialog just as the call in the save
			// branch does.
			isSecurityPwdDialog.this.dismiss();
			break;
		case R.id.securit_dialog_save:
			// An explicit intent started from the context given to the constructor, with no extra
			// flags, so that context decides which task the new activity joins.
			Intent intent = new Intent(mContext, SelectStyleActivity.class);
			mContext.startActivity(intent);
			isSecurityPwdDialog.this.dismiss();
			break;

		default:
			break;
		}

	}
}
