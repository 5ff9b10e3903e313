/*
 * Lists language names from a string array, one row each, with a check icon on the row at
 * selectedIndex. Rows are reused with a holder kept in the view tag.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

public class LanguageAdapter extends BaseAdapter {
	private String[] languages;
	private Context ctx;
	/**
	 * Row whose icon is shown; an index outside the array, such as -1, shows the icon on no row.
	 */
	private int selectedIndex;

    public LanguageAdapter(Context context, String[] array, int currentlLangIndex) {
		this.languages = array;
		this.ctx = context;
		selectedIndex = currentlLangIndex;

    }

	@Override
	public int getCount() {
		return languages.length;
	}

	@Override
	public Object getItem(int position) {
		return languages[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder;
		View item = convertView;
		if (item == null) {
			item = LayoutInflater.from(ctx).inflate(R.layout.language_item_layout,
					null);
			holder = new LanguageViewHolder(this);
			holder.textView = (TextView) item.findViewById(R.id.txt_lang);
			holder.selectedIcon = (ImageView) item.findViewById(R.id.img_selected_lang);
			item.setTag(holder);
		} else {
			holder = (LanguageViewHolder) item.getTag();
		}
		// Every bind sets the icon one way or the other, so a reused row never keeps the check
		// from an earlier position.
		if (selectedIndex == position) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		holder.textView.setText(languages[position]);
		return item;
	}

	/**
	 * Only stores the index; rows change the next time getView runs, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
}
