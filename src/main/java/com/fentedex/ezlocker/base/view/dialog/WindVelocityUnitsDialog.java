/*
 * Shows a cancelable dialog of five option rows, each with an icon view holding either a
 * highlighted or a dim font-icon drawable, so at most one row looks selected. The constructor's
 * defult_ResId picks the row highlighted when the dialog is first built. Each tap re-highlights
 * the tapped row and passes that row's string resource id to the IndexCallback. The ids reported
 * on tap are the same ones the initial switch accepts, so a caller can store the last reported
 * value and pass it back in to reopen the dialog with that row preselected.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.IndexCallback;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class WindVelocityUnitsDialog extends BaseDialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * String resource id of the row to highlight in onCreate; any value other than the five ids
	 * matched there leaves every row dim.
	 */
	private int defult_ResId;
	/**
	 * Receives the string resource id of the tapped row on every tap, including a tap on the row
	 * already highlighted; the dialog is not dismissed by this class when a row is tapped.
	 */
	private IndexCallback callback;
	public WindVelocityUnitsDialog(Context context,int defult_ResId,IndexCallback callback) {
		super(context);
		this.mContext = context;
		this.defult_ResId = defult_ResId;
		this.callback = callback;
	}

	/**
	 * Two drawable objects shared by all five icon views: selection is shown by swapping which of
	 * the two a view holds, not by changing a drawable.
	 */
	private FontIconDrawable drawableoff;
	private FontIconDrawable drawableon;
	private View wind_level_layout;
	private View km_h_layout;
	private View mile_h_layout;
	private View m_s_layout;
	private View kts_layout;
	private ImageView wind_level_tv;
	private ImageView km_h_tv;
	private ImageView mile_h_tv;
	private ImageView m_s_tv;
	private ImageView kts_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setContentView(R.layout.dialog_wind_velocity_units);

		wind_level_layout = findViewById(R.id.wind_level_layout);
		km_h_layout = findViewById(R.id.km_h_layout);
		mile_h_layout = findViewById(R.id.mile_h_layout);
		m_s_layout = findViewById(R.id.m_s_layout);
		kts_layout = findViewById(R.id.kts_layout);

		// FontIconDrawable.inflate needs the icon typeface to have been loaded through
		// IconTypefaceHolder beforehand, or construction throws. Colour is set before size, and
		// setIconSize then recomputes the bounds at 24 pixels because the paint's size changes.
		drawableoff = FontIconDrawable.inflate(mContext,R.xml.radio_off_icon);
		drawableoff.setIconColor(Color.parseColor("#4BE6E6E6"));
		drawableoff.setIconSize(24);

		drawableon = FontIconDrawable.inflate(mContext,R.xml.radio_on_icon);
		drawableon.setIconColor(Color.parseColor("#00A0BE"));
		drawableon.setIconSize(24);

		// Every icon starts dim, so the switch below only has to pick the highlighted one, and an
		// unmatched defult_ResId leaves all five dim.
		wind_level_tv = (ImageView) findViewById(R.id.wind_level_tv);
		wind_level_tv.setImageDrawable(drawableoff);
		km_h_tv = (ImageView) findViewById(R.id.km_h_tv);
		km_h_tv.setImageDrawable(drawableoff);
		mile_h_tv = (ImageView) findViewById(R.id.mile_h_tv);
		mile_h_tv.setImageDrawable(drawableoff);
		m_s_tv = (ImageView) findViewById(R.id.m_s_tv);
		m_s_tv.setImageDrawable(drawableoff);
		kts_tv = (ImageView) findViewById(R.id.kts_tv);
		kts_tv.setImageDrawable(drawableoff);

		wind_level_layout.setOnClickListener(this);
		km_h_layout.setOnClickListener(this);
		mile_h_layout.setOnClickListener(this);
		m_s_layout.setOnClickListener(this);
		kts_layout.setOnClickListener(this);

		// Each case sets all five icons explicitly; for example R.string.m_s lights only m_s_tv
		// and dims the other four.
		switch (defult_ResId) {
		case R.string.wind_level:
			wind_level_tv.setImageDrawable(drawableon);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			break;
		case R.string.km_h:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableon);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			break;
		case R.string.m_s:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableon);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			break;
		case R.string.mile_h:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableon);
			kts_tv.setImageDrawable(drawableoff);
			break;
		case R.string.kts:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableon);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Maps the tapped row's layout id to its string resource id; the icons are set before the
		// callback runs, so the dialog already holds the new choice when the caller is told.
		int id = v.getId();
		switch (id) {
		case R.id.wind_level_layout:
			wind_level_tv.setImageDrawable(drawableon);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			callback.onIndexChanged(R.string.wind_level);
			break;
		case R.id.km_h_layout:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableon);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			callback.onIndexChanged(R.string.km_h);
			break;
		case R.id.mile_h_layout:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableon);
			kts_tv.setImageDrawable(drawableoff);
			callback.onIndexChanged(R.string.mile_h);
			break;
		case R.id.m_s_layout:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableon);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableoff);
			callback.onIndexChanged(R.string.m_s);
			break;
		case R.id.kts_layout:
			wind_level_tv.setImageDrawable(drawableoff);
			km_h_tv.setImageDrawable(drawableoff);
			m_s_tv.setImageDrawable(drawableoff);
			mile_h_tv.setImageDrawable(drawableoff);
			kts_tv.setImageDrawable(drawableon);
			callback.onIndexChanged(R.string.kts);
			break;

		// Taps on views other than the five rows change nothing and report nothing.
		default:
			break;
		}
	}
}
