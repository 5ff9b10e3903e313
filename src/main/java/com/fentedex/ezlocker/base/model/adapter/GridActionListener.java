/*
 * Calls a grid makes to hide the selected cell and to move an item from one index to another.
 */
package com.fentedex.ezlocker.base.model.adapter;

public interface GridActionListener {
	
	public void setSelectedPosition(int selected);
	public void moveItem(int from,int to);
	
}
