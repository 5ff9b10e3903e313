/*
 * Backs an editable grid of AppInfo shortcuts whose cells can be reordered and deleted. getView
 * builds each cell from the shared items list, shows the delete mark only in edit mode, and leaves
 * the cell at selectedPosition invisible. moveItem shifts an item within that list and stores the
 * new order through the DataRemoteService controller. The two setters change state that getView
 * reads, then call notifyDataSetChanged so the grid rebuilds its cells. Implementing
 * GridActionListener lets a caller drive the selection and moves without knowing the adapter type.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.AppInfo;

import java.util.Collections;
import java.util.List;

public class EditableGridAdapter extends BaseAdapter implements GridActionListener {

	/**
	 * -1 hides no cell; any index in range makes getView leave that cell invisible.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private Context context;
	private boolean editMode;
	/**
	 * Tapping a delete mark hands it the whole list and the position; the adapter does not remove
	 * the item itself.
	 */
	OnDeleteItemListener deleteListener = null;
	/**
	 * Raw list of AppInfo, stored by reference, so moveItem reorders the caller's list in place.
	 */
	List items;
	DataRemoteService controller;

	public EditableGridAdapter(Context context, List items, OnDeleteItemListener deleteListener, DataRemoteService controller) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.deleteListener = deleteListener;
		this.controller = controller;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so an INVISIBLE state
		// set for one position never carries over to a recycled cell.
		View convertViewNew = inflater.inflate(R.layout.shortcut_grid_item, null);
		ImageView imageView = (ImageView) convertViewNew.findViewById(R.id.item_image);
		TextView textView = (TextView) convertViewNew.findViewById(R.id.item_text);
		ImageView deleteMarkView = (ImageView) convertViewNew.findViewById(R.id.delete_markView);
		// GONE rather than INVISIBLE, so outside edit mode the mark takes no space.
		deleteMarkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		deleteMarkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// position is the index captured when this cell was bound.
				deleteListener.onDeleteItem(items, position);
			}
		});
		imageView.setImageDrawable(((AppInfo) items.get(position)).getIcon());
		textView.setText(((AppInfo) items.get(position)).getLabel());

		if (position == selectedPosition) {
			// INVISIBLE keeps the cell's slot in the grid, so the cells around it do not shift.
			convertViewNew.setVisibility(View.INVISIBLE);
		}
		return convertViewNew;
	}

	/**
	 * Bubbles the item at from to index to by adjacent swaps, shifting the items in between by
	 * one; e.g. [A,B,C,D] with moveItem(0,2) swaps to [B,A,C,D] then [B,C,A,D]. from == to does no
	 * swaps. It does not call notifyDataSetChanged itself.
	 */
	public void moveItem(int from, int to) {
		AppInfo object = (AppInfo) items.get(from);
		if (from < to) {
			for (int i = from; i < to; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else if (from > to) {
			for (int i = from; i > to; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		// After the swaps the moved item already sits at to, so this writes the same object back.
		items.set(to, object);
		if (items.size() != 0) {
			// Persist the new order as a ';'-separated list of package names
			String tempString = "";
			// Every name, including the last, is followed by ';', e.g. packages a and b give
			// "a;b;".
			tempString = ((AppInfo) items.get(0)).getPackageName() + ";";
			for (int i = 1; i < items.size(); i++) {
				tempString += ((AppInfo) items.get(i)).getPackageName() + ";";
			}
			try {
				// A failure is only logged, so the in-memory order can differ from the stored one.
				controller.setShortcutPackages(tempString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		// Triggers a rebuild so the newly selected cell is drawn invisible and the old one visible
		// again.
		notifyDataSetChanged();
	}

	public void setEditMode(boolean edit) {
		this.editMode = edit;
		// Triggers a rebuild so every cell re-reads editMode for its delete mark.
		notifyDataSetChanged();
	}

}
