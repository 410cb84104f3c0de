/*
 * Mirrors an AppUpdater download on the ad row's download icon. onStart swaps in the downloading
 * image and spins it, and onFinish stops the spin and restores the download image.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garlanor.download.update.DownloadCallback;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

final class DownloadStateListener implements DownloadCallback {
	private final View view;
	final AdAdapter adapter;

	DownloadStateListener(AdAdapter adapter, View v) {
		this.adapter = adapter;
		view = v;
	}

	@Override
	public final void onStart() {
		// The view is the download ImageView that AdClickListener was attached to, so this cast
		// holds.
		ImageView img = (ImageView) view;
		img.setImageResource(R.drawable.app_downloading);
		Animation anim = AnimationUtils.loadAnimation(AppConfig.getContext(), R.anim.animation_rolling);
		LinearInterpolator lir = new LinearInterpolator(); // 设置动画匀速运动
		anim.setInterpolator(lir);

		if (anim != null)
			img.startAnimation(anim);
	}

	@Override
	public final void onFinish() {
		ImageView img = (ImageView) view;
		img.clearAnimation();
		img.setImageResource(R.drawable.app_download);
	}
}
