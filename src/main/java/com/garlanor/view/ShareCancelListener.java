package com.garlanor.view;

import android.view.View;

final class ShareCancelListener implements View.OnClickListener {

	final ShareDialog owner;

	ShareCancelListener(ShareDialog shareDialog) {
		owner = shareDialog;
	}

	public final void onClick(View v) {
		owner.shareManager.copyLink();
	}
}
