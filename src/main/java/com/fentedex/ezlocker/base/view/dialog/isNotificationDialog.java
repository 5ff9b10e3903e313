/*
 * Shows a two-button dialog: one button just closes it, while the other opens the system
 * notification-listener settings screen, shows a long toast and then closes it.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.CustomToast;

public class isNotificationDialog extends BaseDialog implements View.OnClickListener {

	private Context context;

	public isNotificationDialog(Context context) {
		super(context);
		this.context = context;
	}

	private LinearLayout cancleTv;
	private LinearLayout openTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notification_root);

		cancleTv = (LinearLayout) findViewById(R.id.notification_dialog_cancel);
		openTv = (LinearLayout) findViewById(R.id.notification_dialog_save);
		cancleTv.setOnClickListener(this);
		openTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.notification_dialog_cancel:
			dismiss();
			break;
		case R.id.notification_dialog_save:
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			// The new-task flag lets startActivity work when the stored context is not an
			// activity, such as an application or service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// The toast uses the same stored context, and the dialog is dismissed only after the
			// settings screen has been requested.
			CustomToast.makeText(context, "", CustomToast.LENGTH_LONG).show();
			dismiss();
			break;
		default:
			break;
		}
	}
}
