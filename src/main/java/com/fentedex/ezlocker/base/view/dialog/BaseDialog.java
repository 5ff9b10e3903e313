/*
 * The common base for the app's dialogs: it applies the BlankDialog theme, makes the dialog
 * non-cancelable, and before each show centres the window and sets its animation style.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fentedex.ezlocker.R;

public class BaseDialog extends Dialog{
	private Window window = null;

	public BaseDialog(Context context) {
		super(context, R.style.BlankDialog);
		// Back presses do not close the dialog. Subclasses that want them to must call
		// setCancelable(true) again.
		setCancelable(false);
	}
	
	@Override
	public void show() {
		// Runs on every show, before the window appears, so the animation and centred gravity are
		// in place for that appearance.
		windowDeploy();
		super.show();
	}

	public void windowDeploy() { // 设置窗口弹出动画
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}

}
