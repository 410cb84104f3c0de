/*
 * Click listener that stores the MeAboutActivity it is built with; onClick neither reads it nor
 * the view.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 关于页面项目监听5点击事件
 * 
 */
final class AboutWechatClickListener	 implements View.OnClickListener {

	final MeAboutActivity activity;

	AboutWechatClickListener(MeAboutActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Clicking this item performs no action.
	 */
	@Override
	public final void onClick(View paramView) {
	}
}
