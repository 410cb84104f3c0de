/*
 * Shares the sign-in content to QZone through SignDialog's shareHelper, which is assigned in
 * SignDialog.show.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

final class QZoneClickListener implements View.OnClickListener {

	final SignDialog owner;

	QZoneClickListener(SignDialog signDialog) {
		owner = signDialog;
	}

	public final void onClick(View v) {
		owner.shareHelper.share(QZone.NAME);
	}
}
