/*
 * Counts down a FeatureTimer run in one-second ticks and writes the time left into FeatureTimer's
 * static field. On finish it resets FeatureTimer and calls exitToMain on the owner's activity.
 */
package com.garlanor.util;

import android.os.CountDownTimer;

/**功能倒计时，结束时重置计时器并通知主界面
 */
final class FeatureCountDownTimer extends CountDownTimer {
	final FeatureTimer owner;
	/**
	 * @param millisInFuture 表示以毫秒为单位 倒计时的总数
	 */
	FeatureCountDownTimer(FeatureTimer owner, long millisInFuture) {
		super(millisInFuture, 1000);
		this.owner = owner;
	}
	@Override
	public void onFinish() {// 计时完毕时触发
		FeatureTimer.reset();
		owner.activity.exitToMain();
	}
	@Override
	public void onTick(long millisUntilFinished) {// 记录剩余时长
		FeatureTimer.remainingMillis = millisUntilFinished;
	}
}
