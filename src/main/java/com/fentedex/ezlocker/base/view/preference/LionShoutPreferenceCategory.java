/*
 * Restyles a preference category's row each time it is bound: the row gets a black background and,
 * when the row is a TextView, a fixed height, horizontal padding, text size and colour taken from
 * resources.
 */
package com.fentedex.ezlocker.base.view.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.CommonUtils;

public class LionShoutPreferenceCategory extends PreferenceCategory {

	public LionShoutPreferenceCategory(Context context) {
		super(context);
	}

	public LionShoutPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LionShoutPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.setBackgroundResource(R.color.black);
		// Rows that are not a bare TextView, such as a layout wrapping the title, only get the
		// background change.
		if (view instanceof TextView) {
			final TextView titleView = (TextView) view;
			final ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.category_height);
			titleView.setPadding(CommonUtils.dpToPx(getContext(), 16), 0, CommonUtils.dpToPx(getContext(), 16), 0);

			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			titleView.setTextColor(getContext().getResources().getColor(R.color.text_first_level_color));
			// Setting the edited params back makes the view request a new layout; changing the
			// fields of the params object alone would not.
			titleView.setLayoutParams(layoutParams);
		}
	}
}
