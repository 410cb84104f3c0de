/*
 * Sets up app-wide services on the first init call: AppConfig, the crash handler, and screen
 * metrics stored under h, w, scale and density.
 */
package com.garlanor.activity;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;

public class App extends Application {
	private static App instance;
	private static Application application;

	/**
	 * Later calls return the stored instance and ignore act; the cast needs the application object
	 * to be an App.
	 */
	public static App init(Activity act) {
		if (instance == null) {
			application = act.getApplication();
			instance = (App) application;

			AppConfig.init(application);
			CrashHandler.getInstance().install();

			DisplayMetrics metric = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(metric);
			// get metric
			AppConfig.putInt("h", metric.heightPixels); // 屏幕高度（像素）
			AppConfig.putInt("w", metric.widthPixels); // 屏幕宽度（像素）
			AppConfig.putFloat("scale", metric.scaledDensity); // 屏幕密度（0.75 / 1.0 /
																// 1.5）
			AppConfig.putFloat("density", metric.density); // 屏幕密度DPI（120 / 160 /
															// 240）
		}
		return instance;
	}
}
