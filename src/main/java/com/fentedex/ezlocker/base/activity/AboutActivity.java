/*
 * Shows the about screen. onCreate inflates the layout, and initViews fills the version label and
 * wires the taps. The email row, the share row and the share image go through this activity's own
 * onClick switch by view id, while the back, Google Play and Facebook rows have their own
 * listeners. Email and text sharing each open a system chooser over a send intent. The Facebook
 * row opens the Facebook app when it is installed and otherwise a mobile web page.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;

public class AboutActivity extends BaseActivity implements OnClickListener {

	private TextView versionText;
	private RelativeLayout emailLayout;
	private RelativeLayout shareLayout;
	private ImageView shareImage;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.Version_number);
		// The leading space separates the number from the label text. If the package lookup fails,
		// getVersionName returns null and the label reads " null".
		versionText.setText(" " + getVersionName());
		emailLayout = (RelativeLayout) findViewById(R.id.Email_us);
		emailLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) findViewById(R.id.share_apk);
		shareLayout.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.image_share);
		shareImage.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.about_back);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		findViewById(R.id.Relat_Google_Play).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {

			}
		});
		findViewById(R.id.facebook_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				initLanguage();
			}
		});
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.Email_us:
			// EXTRA_EMAIL is put twice. The later array value replaces the string, because Intent
			// extras keep one value per key. The message/rfc822 type narrows the chooser to apps
			// that handle email.
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, "contact@mail.example");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			final String[] to = { "contact@mail.example" };
			intent.putExtra(Intent.EXTRA_CC, "contact@mail.example");
			intent.putExtra(Intent.EXTRA_EMAIL, to);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.setType("message/rfc822");
			startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
			break;
		case R.id.share_apk:
			AppImageUtils.shareBackupApk((Context) this);
			break;
		case R.id.image_share:
			postBaseData();
			break;
		default:
			break;
		}
	}

	public void initLanguage() {
		try {
			// getPackageInfo throws NameNotFoundException when the app is not installed, and the
			// catch then opens the same page in a browser. An exception from startActivity in
			// either branch also lands in that catch.
			final PackageInfo pi = this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			final int versionCode = pi.versionCode;
			// Newer Facebook apps open web pages through the faceweb modal link
			if (versionCode >= 3002850) {
				final String pages = "https://m.facebook.com/" + "examplepage";
				final String facebookScheme = "fb://facewebmodal/f?href=" + pages;
				final Uri facebookUri = Uri.parse(facebookScheme);
				startActivity(new Intent(Intent.ACTION_VIEW, facebookUri));
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/<" + "YOUR_PAGE_ID" + ">")));
			}
		} catch (final Exception e) {
			startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/" + "examplepage")));
		}
	}

	public void postBaseData() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_facebook_string));
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Reads versionName for this app's own package. If the lookup throws, the stack trace is
	 * printed and null is returned.
	 */
	public String getVersionName() {
		final PackageManager packageManager = this.getPackageManager();
		String packName = null;
		try {
			packName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packName;
	}

}
