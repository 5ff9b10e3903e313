/*
 * Contract for a switch setting: check whether it can toggle, apply it, refresh, reset.
 */
package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

public interface SwitchSettingCallback {
	boolean canToggle(SwitchSettingBean setting);
	void applySetting(SwitchSettingBean setting);
	void refresh();
	void reset();
}
