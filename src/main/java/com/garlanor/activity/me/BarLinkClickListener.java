/*
 * Opens a fixed external web page through an ACTION_VIEW intent started from MeIndexActivity,
 * leaving the choice of app, usually a browser, to the system resolving the intent.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 在浏览器中打开外部页面点击事件
 *
 */
final class BarLinkClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	BarLinkClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Uri localUri = Uri
				.parse("http://xiaoqu.qq.com/mobile/barindex.html?_wv=1027&_bid=128&from=pc&bid=262939");
		Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
		this.activity.startActivity(localIntent);
	}
}
