/*
 * Click handler that asks its ShareDialog's shareManager to copy the share link.
 */
package com.garlanor.view;

import android.view.View;

final class CopyLinkClickListener implements View.OnClickListener {

	final ShareDialog owner;

	CopyLinkClickListener(ShareDialog shareDialog) {
		owner = shareDialog;
	}

	public final void onClick(View v) {
		owner.shareManager.copyLink();
	}
}
