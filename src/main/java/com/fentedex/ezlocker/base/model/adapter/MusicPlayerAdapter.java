/*
 * Lists music player apps, each shown with its icon and label, and puts a check mark on the
 * selected one. The constructor reads the selected package name from the controller once. getView
 * compares each row's package name with it, ignoring case. When none was stored, row 0 is checked
 * and its package is sent to the controller as the selection.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.AppInfo;

import java.util.List;

public class MusicPlayerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	/**
	 * Package name from controller.getMusicPageName(); stays null if that returns null or throws.
	 */
	private String selectedId;
	private DataRemoteService controller;
	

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View convertViewNEW = inflater.inflate(R.layout.musicplayinfo_item, null);
		ImageView imageView = (ImageView) convertViewNEW.findViewById(R.id.musicplayer_image);
		TextView textView = (TextView) convertViewNEW.findViewById(R.id.musicplayer_text);
		imageView.setImageDrawable(((AppInfo) items.get(position)).getIcon());
		textView.setText(((AppInfo) items.get(position)).getLabel());
		ImageView checkedView = (ImageView) convertViewNEW.findViewById(R.id.music_item_checked);
		// selectedId is not updated here, so every bind of row 0 calls selectMusic again; rows
		// after 0 keep the check view's layout-defined visibility.
		if (selectedId == null) {
			// Nothing selected yet: the first player becomes the selected one
			if (position == 0) {
				try {
					controller.selectMusic(((AppInfo) items.get(0)).getPackageName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkedView.setVisibility(View.VISIBLE);	
			}		
		} else {
			// Ignoring case, "com.x.Player" matches a stored "com.x.player".
			if (((AppInfo) items.get(position)).getPackageName().equalsIgnoreCase(selectedId)) {
				checkedView.setVisibility(View.VISIBLE);
			} else {
				checkedView.setVisibility(View.GONE);
			}
		}		
		return convertViewNEW;
	}

	public MusicPlayerAdapter(Context context,List items,DataRemoteService controller) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.controller = controller;
		try {
			// Read only here, so a selection made elsewhere later is not seen until a new adapter
			// is built.
			this.selectedId = controller.getMusicPageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
