/*
 * Shares the sign-in content to QQ through SignDialog's shareHelper, which is assigned in
 * SignDialog.show.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

final class QQClickListener implements View.OnClickListener {

	final SignDialog owner;

	QQClickListener(SignDialog signDialog) {
		owner = signDialog;
	}

	public final void onClick(View v) {
		owner.shareHelper.share(QQ.NAME);
	}
}
