/*
 * Dialog subclass for the update prompt that makes Back act like its cancel button. In mode 1 Back
 * dismisses; in mode 2 it dismisses and calls exitToMain on the checker's activity. In any other
 * mode Back is consumed and does nothing.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.zhfjsuhouyue.tee.R;

final class UpdateDialog extends Dialog {
	final UpdateChecker checker;
	private final int mode;

	UpdateDialog(UpdateChecker updateChecker, Context context, int mode) {
		super(context, R.style.custom_dialog);
		checker = updateChecker;
		this.mode = mode;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			if (mode == 1) {
				dismiss();
			} else if (mode == 2) {
				dismiss();
				checker.activity.exitToMain();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
