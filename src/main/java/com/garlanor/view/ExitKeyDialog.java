/*
 * Dialog subclass used by ExitDialog. Its Back key only dismisses the dialog and consumes the
 * event, so Back neither exits nor goes home. Other keys get the default handling.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.zhfjsuhouyue.tee.R;

final class ExitKeyDialog extends Dialog {

	final ExitDialog owner;

	ExitKeyDialog(ExitDialog exitDialog, Context context) {
		super(context, R.style.custom_dialog);
		owner = exitDialog;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			owner.dialog.dismiss();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
