/*
 * Holds one language row's text view and check icon, kept as that row's tag.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageViewHolder {
	final LanguageAdapter adapter;
	TextView textView;
	ImageView selectedIcon;

	LanguageViewHolder(LanguageAdapter adapter) {
		this.adapter = adapter;
	}

}
