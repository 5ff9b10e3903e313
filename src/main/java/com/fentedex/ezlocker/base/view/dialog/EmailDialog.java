/*
 * Lets the user choose how intruder email alerts are sent: to the shown address (type 1), to
 * another address, or turned off (type 3). Picking current or off goes through setEmailType. That
 * method saves the type and shown address to DataRemoteService, updates the radio icons, reports
 * to the listener and dismisses. Picking another address swaps in a two-step entry. The first
 * address must pass CommonUtils.isValidEmail, and the second must equal it exactly. When they
 * match, the address is saved and reported as type 1. The listener must be set before any choice
 * completes, because it is called without a null check.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class EmailDialog extends BaseDialog implements View.OnClickListener {

	OnEmailDialogListener listener;
	TextView dialog_edit_warning;
	private EditText dialog_email_old_edit;
	private EditText dialog_email_new_edit_confirm;
	private LinearLayout email_cl;
	private LinearLayout email_ok;
	private LinearLayout email_ok_confirm;

	private RelativeLayout email_relat_current;
	private RelativeLayout email_relat_other;
	private RelativeLayout email_relat_close;
	private ImageView email_img_current;
	private ImageView email_img_other;
	private ImageView email_img_close;
	private FontIconDrawable drawable;
	private TextView current_email_text;
	Context mContext;
	private DataRemoteService dataRemoteService;
	/**
	 * Chooses which radio shows as selected when the dialog opens. 1 marks current, 3 marks off,
	 * and any other value leaves all off.
	 */
	private int emailtype;

	public EmailDialog(Context context,String intruderemail,int emailtype,DataRemoteService service) {
		super(context);
		mContext = context;
		this.intruderemail = intruderemail;
		this.emailtype=emailtype;
		this.dataRemoteService=service;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reverses BaseDialog's non-cancelable default while the choice page is showing.
		setCancelable(true);
		setContentView(R.layout.dialog_email);
		new_title = (TextView) findViewById(R.id.new_title);
		old_email = (TextView) findViewById(R.id.old_email);
		dialog_email_old_edit = (EditText) findViewById(R.id.dialog_email_old_edit);
		dialog_email_new_edit_confirm = (EditText) findViewById(R.id.dialog_email_new_edit_confirm);
		dialog_edit_warning = (TextView) findViewById(R.id.dialog_edit_warning);
		email_cl = (LinearLayout) findViewById(R.id.email_cl);
		email_cl.setOnClickListener(this);
		email_ok = (LinearLayout) findViewById(R.id.email_ok);
		email_ok.setOnClickListener(this);
		email_ok_confirm = (LinearLayout) findViewById(R.id.email_ok_confirm);
		email_ok_confirm.setOnClickListener(this);
		email_dialog_titele = (TextView) findViewById(R.id.email_dialog_titele);

		email_relat_current = (RelativeLayout) findViewById(R.id.email_relat_current);
		email_relat_current.setOnClickListener(this);
		current_email_text=(TextView) findViewById(R.id.current_email_text);
		email_relat_other = (RelativeLayout) findViewById(R.id.email_relat_other);
		email_relat_other.setOnClickListener(this);
		email_relat_close = (RelativeLayout) findViewById(R.id.email_relat_close);
		email_relat_close.setOnClickListener(this);

		// Every radio is reset to the off icon first, then the chosen one is overwritten with the
		// on icon. In the reverse order the selection would be lost.
		initImageview();
		// The shown address is the intruder email passed in if it is non-null, otherwise the
		// device's Google account email. If both are null, the layout's own text stays.
		if (intruderemail!=null) {
			current_email_text.setText(intruderemail);
		} else if (CommonUtils.getGoogleAccountEmail(mContext)!=null) {
			current_email_text.setText(CommonUtils.getGoogleAccountEmail(mContext));
		}
		setImageview(emailtype);
	}

	public void setListener(OnEmailDialogListener listener) {
		this.listener = listener;
	}

	private TextView email_dialog_titele;
	private TextView new_title;
	private TextView old_email;
	/**
	 * The first entry, kept so the confirmation can be compared with it.
	 */
	private String oldemail;
	/**
	 * newemail and newemailLegth are captured together on each confirm click, so afterTextChanged
	 * always finds the two lengths equal.
	 */
	String newemail;
	private String intruderemail;
	int newemailLegth ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_relat_current:
			setEmailType(1);
			break;
		case R.id.email_relat_other:
			// From here the dialog cannot be dismissed by back until a button closes it.
			findViewById(R.id.select_Account).setVisibility(View.GONE);
			findViewById(R.id.switching_accounts).setVisibility(View.VISIBLE);
			setCancelable(false);
			email_dialog_titele.setText(R.string.email_dialog_title_switch);
			old_email.setText(intruderemail);
			break;
		case R.id.email_relat_close:
			setEmailType(3);
			break;
		case R.id.email_cl:
			dismiss();
			break;
		case R.id.email_ok:
			// A valid first entry moves to the confirm step: the first field and OK button are
			// hidden, and the confirm field and button are shown. An invalid one shows the format
			// warning and keeps the user on the first step.
			oldemail = dialog_email_old_edit.getText().toString();
			if (CommonUtils.isValidEmail(oldemail)) {
				findViewById(R.id.dialog_line_edit).setBackgroundColor(
						mContext.getResources().getColor(R.color.dialog_edittext_line_color));
				findViewById(R.id.linear_old).setVisibility(View.GONE);
				email_dialog_titele
						.setText(R.string.securityFragment_email_confirm_account);
				new_title
						.setText(R.string.securityFragment_email_confirm_account_repeat);
				email_ok.setVisibility(View.GONE);
				email_ok_confirm.setVisibility(View.VISIBLE);
				dialog_edit_warning.setVisibility(View.GONE);
				dialog_email_old_edit.setVisibility(View.GONE);
				dialog_email_new_edit_confirm.setVisibility(View.VISIBLE);
			} else {
				dialog_edit_warning.setVisibility(View.VISIBLE);
				dialog_edit_warning
						.setText(R.string.securityFragment_email_format);
				findViewById(R.id.dialog_line_edit).setBackgroundColor(
						mContext.getResources().getColor(R.color.dialog_edittext_warning_line_color));
			}
			break;
		case R.id.email_ok_confirm:
			newemail = dialog_email_new_edit_confirm.getText().toString();
			newemailLegth = newemail.length();
			if (dialog_email_new_edit_confirm.getText().toString()
					.equals(oldemail)) {
				findViewById(R.id.dialog_line_edit).setBackgroundColor(
						mContext.getResources().getColor(R.color.dialog_edittext_line_color));
				dialog_edit_warning.setVisibility(View.GONE);

				// If setIntruderEmail throws, the listener is skipped. Either way the exception is
				// only printed and the dialog still closes.
				try {
					dataRemoteService.setIntruderEmail(dialog_email_new_edit_confirm.getText().toString());
					listener.setEmailtype(1, dialog_email_new_edit_confirm.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			} else {
				findViewById(R.id.dialog_line_edit).setBackgroundColor(
						mContext.getResources().getColor(R.color.dialog_edittext_warning_line_color));
				// oneTime arms the watcher, so the next edit of the confirm field hides this
				// warning.
				oneTime = true;
				dialog_edit_warning.setVisibility(View.VISIBLE);
				dialog_edit_warning
						.setText(R.string.securityFragment_email_tow_error);
				dialog_email_new_edit_confirm.addTextChangedListener(watcher);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Unlike the confirm path, this stores the type itself as well as the currently shown address.
	 */
	private void setEmailType(int type) {
		try {
			dataRemoteService.setEmailType(type);
			dataRemoteService.setIntruderEmail(current_email_text.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		initImageview();
		setImageview(type);
		listener.setEmailtype(type, current_email_text.getText().toString());
		dismiss();
	}

	boolean oneTime = false;
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Since the two lengths always match, this returns early exactly when oneTime is
			// false. After a mismatch, the first edit clears the warning and resets oneTime. Later
			// edits do nothing until another mismatch.
			if(newemail.length()==newemailLegth&&oneTime==false){
				return ;
			}else{
				oneTime=false;
				dialog_edit_warning.setVisibility(View.GONE);
				findViewById(R.id.dialog_line_edit).setBackgroundColor(
						mContext.getResources().getColor(R.color.dialog_edittext_line_color));
			}
		}
	};


	/**
	 * This method also binds the three ImageViews, so it must run before setImageview, which uses
	 * them.
	 */
	private void initImageview() {
		drawable = FontIconDrawable.inflate(mContext, R.xml.radio_off_icon);
		drawable.setIconSize(24.0f);
		drawable.setIconColor(Color.parseColor("#4BE6E6E6"));
		email_img_current = (ImageView) findViewById(R.id.email_img_current);
		email_img_current.setImageDrawable(drawable);
		email_img_other = (ImageView) findViewById(R.id.email_img_other);
		email_img_other.setImageDrawable(drawable);
		email_img_close = (ImageView) findViewById(R.id.email_img_close);
		email_img_close.setImageDrawable(drawable);
	}

	/**
	 * Only types 1 and 3 get the on icon. The other-address row never shows as selected here.
	 */
	private void setImageview(int type) {
		drawable = FontIconDrawable.inflate(mContext, R.xml.radio_on_icon);
		drawable.setIconColor(Color.parseColor("#00A0BE"));
		drawable.setIconSize(24.0f);
		if (type==1) {
			email_img_current.setImageDrawable(drawable);
		} else {
			if (type==3) {
				email_img_close.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Receives the chosen type and address: 1 with the current or newly confirmed address, or 3
	 * with the shown address when alerts are turned off.
	 */
	public interface OnEmailDialogListener {
		void setEmailtype(int type, String string);
	}
}
