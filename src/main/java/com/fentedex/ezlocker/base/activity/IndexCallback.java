/*
 * Listener that receives a new integer index when it changes.
 */
package com.fentedex.ezlocker.base.activity;

public interface IndexCallback {
	void	onIndexChanged(int index);
}
