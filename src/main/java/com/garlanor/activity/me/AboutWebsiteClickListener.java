/*
 * Click listener for an About page item holding its MeAboutActivity, which onClick leaves unused.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 关于页面项目监听6点击事件
 * 
 */
final class AboutWebsiteClickListener	 implements View.OnClickListener {

	final MeAboutActivity activity;

	AboutWebsiteClickListener(MeAboutActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Clicking this item performs no action.
	 */
	@Override
	public final void onClick(View paramView) {
	}
}
