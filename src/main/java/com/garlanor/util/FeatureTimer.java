package com.garlanor.util;

import android.os.CountDownTimer;

import com.garlanor.activity.main.MainActivity;

public final class FeatureTimer {

	private static FeatureTimer instance = null;// 单例模式

	/** 倒计时总时长, 毫秒  */
	private static long totalDuration = -1L;//-1 表示未开启
	/** 倒计时剩余时长, 毫秒 */
	static long remainingMillis = -1L;//-1 表示未开启
	/** 倒计时工具对象 */
	private static CountDownTimer timer = null;
	/** 倒计时结束时通知的 activity */
	MainActivity activity;

	private FeatureTimer() {}

	public static FeatureTimer getInstance() {
		if (instance == null) {
			instance = new FeatureTimer();
		}
		return instance;
	}

	public void setActivity(MainActivity activity){
		this.activity = activity;
	}
	
	public static long getTotalDuration(){
		return totalDuration;
	}

	/**
	 * 将毫秒数转换为分钟描述。
	 * @return like "3分钟后" or "功能关闭"
	 */
	public static String formatRemaining(long millis){
		if(millis > 0)
			return new StringBuilder().append(
					millis / 60000).append("分钟后").toString();
		else
			return "功能关闭";
	}

	/**
	 * 强制停止计时并释放对象，同时使总时长与剩余时长都为 -1。
	 */
	public static void reset(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		remainingMillis = -1L;
		totalDuration = -1L;
	}

	/**
	 * Start the timing service immediately, with initial remaining millis. 
	 */
	public final void start(long durationMs){
		// The activity must be set before this countdown finishes, because the finish callback
		// calls it.
		totalDuration = durationMs;
		remainingMillis = durationMs;//remaining may change, but initially is the same as total
		// Any running countdown is cancelled first, so two countdowns never run at once.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new FeatureCountDownTimer(this, totalDuration);
		timer.start();
	}
}
