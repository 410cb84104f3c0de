/*
 * Click listener kept by an About page item; its MeAboutActivity field is set once and never read.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 关于页面项目监听4点击事件
 * 
 */
final class AboutWeiboClickListener	 implements View.OnClickListener {

	final MeAboutActivity activity;

	AboutWeiboClickListener(MeAboutActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Clicking this item performs no action.
	 */
	@Override
	public final void onClick(View paramView) {
	}
}
