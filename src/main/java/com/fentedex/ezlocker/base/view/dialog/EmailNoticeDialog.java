/*
 * A notice that shows a given email address with OK and cancel buttons, both of which only dismiss
 * it. Touching outside does not close it, and neither does back, since BaseDialog already made it
 * non-cancelable.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

public class EmailNoticeDialog extends BaseDialog implements View.OnClickListener {
	private TextView tvEmailAddr;
	private TextView btnOk;
	private String email;
	private Context context;

	/**
	 * No address is given here, so email stays null and the address view shows empty text.
	 */
	public EmailNoticeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public EmailNoticeDialog(Context context, String email) {
		super(context);
		this.context = context;
		this.email = email;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_email_notice);
		tvEmailAddr = (TextView) findViewById(R.id.email_addr);
		btnOk = (TextView) findViewById(R.id.notice_ok);
		findViewById(R.id.notice_cancel).setOnClickListener(this);
		btnOk.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		// The text is applied in onCreate, so the address must be passed to the constructor. No
		// setter exists to supply it later.
		tvEmailAddr.setText(email);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_ok:
			dismiss();
			break;
		case R.id.notice_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
