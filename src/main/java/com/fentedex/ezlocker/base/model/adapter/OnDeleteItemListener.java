/*
 * Callback for a delete tap, given the list and the tapped position.
 */
package com.fentedex.ezlocker.base.model.adapter;

import java.util.List;

public interface OnDeleteItemListener {
	public void onDeleteItem(List items, int position);
}
