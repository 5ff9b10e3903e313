/*
 * Read-only grid of AppInfo shortcuts, each cell showing an icon and label. It uses the same cell
 * layout as EditableGridAdapter but has no delete mark, hidden cell or reordering.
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
import com.fentedex.ezlocker.base.model.bean.AppInfo;

import java.util.List;

public class ShortcutGridAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	private int selected = -1;
	private Context context;
	
	public ShortcutGridAdapter(Context context,List items) {
		this.items=items;
		this.inflater=LayoutInflater.from(context);
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored.
		View convertViewNew=inflater.inflate(R.layout.shortcut_grid_item, null);
		ImageView imageView=(ImageView) convertViewNew.findViewById(R.id.item_image);
		TextView textView=(TextView) convertViewNew.findViewById(R.id.item_text);
		// Each element of items must be an AppInfo, or this cast throws.
		imageView.setImageDrawable(((AppInfo)items.get(position)).getIcon());	
		textView.setText(((AppInfo)items.get(position)).getLabel());
		
		return convertViewNew;
	}

}
