package com.garlanor.download;

import android.app.Application;

import com.garlanor.TestSupport;

/** Kept for NoticeJobsTest until it calls TestSupport.freshApp, which this hands on to. */
public final class AppStart {
	private AppStart() {
	}

	public static Application fresh() {
		return TestSupport.freshApp();
	}
}
