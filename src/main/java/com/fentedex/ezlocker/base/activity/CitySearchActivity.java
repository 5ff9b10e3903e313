/*
 * Searches cities by name and stores the chosen one through the remote service. onCreate only sets
 * the layout and binds EZRemoteService. The views are wired in initLanguage, which runs from
 * onServiceConnected, so the search button does nothing until binding completes. A search passes
 * the typed name to WeatherManager.searchCities, whose callback fills a list of tappable rows. A
 * tap writes the area through service.setCity and returns it with result code 0, while Back
 * returns result code 1.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.WeatherManager;
import com.fentedex.ezlocker.base.model.bean.LabelInfo;
import com.fentedex.ezlocker.base.service.EZRemoteService;

import java.util.List;

public class CitySearchActivity extends BaseActivity {
	LinearLayout listLayout;
	private EditText cityInput;
	private TextView searchButton;
	View loadingView;
	DataRemoteService service;
	/**
	 * Set only by the connection callbacks. onDestroy unbinds only while it is true.
	 */
	boolean bound = false;

	private final ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder myBinder) {
			bound = true;
			service = LockerRemoteServiceStub.asInterface(myBinder);
			initLanguage();
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			service = null;
			bound = false;
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_search);
		bindService(new Intent(this, EZRemoteService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			unbindService(connection);
			if (service != null) {
				service = null;
			}
		}
	}

	/**
	 * Called from onServiceConnected after setContentView, so both the views and service exist
	 * when a row tap later reaches saveArea.
	 */
	public void initLanguage() {
		cityInput = (EditText) findViewById(R.id.city_name);
		searchButton = (TextView) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				hideKeyboard();
				postBaseData();
			}
		});

		listLayout = (LinearLayout) findViewById(R.id.city_list);
		loadingView = findViewById(R.id.loading);
	}

	final void postBaseData() {

		final String city = cityInput.getText().toString();
		if (TextUtils.isEmpty(city)) {
			Toast.makeText(this, getString(R.string.citysearch_toast_input_city), Toast.LENGTH_LONG).show();
		} else {
			// The character class admits only ASCII letters and commas. "Paris" passes, while "New
			// York" (space) or "Zürich" fail and show the no-match toast without sending any
			// request.
			if (city.matches("[a-z,A-Z]+") == false) {
				Toast.makeText(this, getString(R.string.citysearch_toast_unmatch_city), Toast.LENGTH_LONG)
						.show();
			} else {
				// Every callback path hides this spinner again, because onFailure and showCities
				// both set it to GONE.
				loadingView.setVisibility(View.VISIBLE);
				WeatherManager.searchCities(this, city, new ResultCallback() {
					@Override
					public void onSuccess(final Object result) {
						showCities((List<LabelInfo>) result);
					}

					@Override
					public void onFailure(final int failereason, final String msg) {
						loadingView.setVisibility(View.GONE);
						// Codes 998 and 997 clear earlier results before showing their toast. Any
						// other failure code leaves the previous list on screen.
						if (998 == failereason) {
							listLayout.removeAllViews();
							Toast.makeText(CitySearchActivity.this, getString(R.string.connection_time_out),
									Toast.LENGTH_LONG).show();
						} else if (997 == failereason) {
							listLayout.removeAllViews();
							Toast.makeText(CitySearchActivity.this, getString(R.string.citysearch_toast_unmatch_city),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(CitySearchActivity.this,
									getString(R.string.citysearch_toast_network_interupt),
									Toast.LENGTH_LONG).show();

						}

					}

					public void showCities(final List<LabelInfo> list) {
						loadingView.setVisibility(View.GONE);
						listLayout.removeAllViews();
						// A null or empty result is treated like no match: the list stays empty
						// and the no-match toast appears.
						if (list != null && list.size() > 0) {
							final LayoutInflater inflater = LayoutInflater.from(CitySearchActivity.this);
							final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							for (int i = 0; i < list.size(); i++) {
								// Each row is inflated with no parent and gets MATCH_PARENT width
								// and WRAP_CONTENT height when it is added.
								final View item = inflater.inflate(R.layout.item_city, null);
								final TextView textView = (TextView) item.findViewById(R.id.item_city);
								final LabelInfo labelInfo = list.get(i);
								// A label reads "city, state, country", or "state, country"
								// when city is empty.
								if (TextUtils.isEmpty(labelInfo.city)) {
									textView.setText(labelInfo.state + ", " + labelInfo.country);
								} else {
									textView.setText(labelInfo.city + ", " + labelInfo.state + ", " + labelInfo.country);
								}
								textView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(final View v) {
										saveArea(labelInfo);
									}
								});
								listLayout.addView(item, params);
							}
						} else {
							listLayout.removeAllViews();
							Toast.makeText(CitySearchActivity.this, getString(R.string.citysearch_toast_unmatch_city),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}

		}

	}

	public void saveArea(final LabelInfo area) {
		try {
			// The saved value always has three comma fields with no spaces. When city is empty,
			// state fills the first field, so state "X" and country "Y" give "X,X,Y".
			service.setCity((TextUtils.isEmpty(area.city) ? area.state : area.city)
					+ "," + area.state + "," + area.country);
			final Intent intent = new Intent();
			// putExtra accepts the LabelInfo here, so it travels as a Parcelable or Serializable
			// extra under "area" for the caller to read.
			intent.putExtra("area", area);
			setResult(0, intent);
			finish();
		} catch (final Exception e) {
			Log.e("CitySearch saveArea()", e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1, new Intent());
		super.onBackPressed();
	}

	/**
	 * The keyboard is hidden only when the input method is active and a focused view has a window
	 * token. With no focused view, getCurrentFocus returns null and the call is skipped.
	 */
	final void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		if ((imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
