package com.garlanor.download;

import android.app.Application;
import android.os.Environment;

import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A fresh start of the app for each test: the stand-in, the config and the download engine on this test's application. */
public final class AppStart {
	private AppStart() {
	}

	public static Application fresh() throws ReflectiveOperationException {
		ApiServer.shared();
		Application app = RuntimeEnvironment.getApplication();
		// AppConfig and the engine keep the first application they saw for the whole process
		Field config = AppConfig.class.getDeclaredField("instance");
		config.setAccessible(true);
		config.set(null, null);
		Field engine = DownloadManager.class.getDeclaredField("instance");
		engine.setAccessible(true);
		DownloadManager old = (DownloadManager) engine.get(null);
		if (old != null) {
			Field running = DownloadManager.class.getDeclaredField("running");
			running.setAccessible(true);
			running.set(old, false);
		}
		engine.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.init(app);
		AppConfig.putString("gUser", "{\"id\":7,\"nickname\":\"u7\",\"province\":1,\"grade2\":101,\"gender\":1}");
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		return app;
	}
}
