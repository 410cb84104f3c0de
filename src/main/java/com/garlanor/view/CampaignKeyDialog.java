/*
 * Dialog subclass that takes over the Back key for CampaignDialog. Back dismisses the owner's
 * dialog and, when a share was tapped, sends the same web-view broadcast as the close button, so
 * both ways out behave alike. Other keys go to the default Dialog handling.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zhfjsuhouyue.tee.R;

final class CampaignKeyDialog extends Dialog {

	final CampaignDialog owner;

	CampaignKeyDialog(CampaignDialog campaignDialog, Context context) {
		super(context, R.style.custom_dialog);
		owner = campaignDialog;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the default Dialog handling does not also run.
			ret = true;
			owner.dialog.dismiss();
			if (owner.shareClicked) {
				Intent intent = new Intent("com.garlanor.workflow");
				intent.putExtra("page", "com.garlanor.main");
				intent.putExtra("action", "webview");
				intent.putExtra("url", owner.campaign.getUrl());
				intent.putExtra("webviewAction", 1);
				owner.activity.sendBroadcast(intent);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
