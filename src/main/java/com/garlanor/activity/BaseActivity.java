/*
 * Makes every subclass close itself when the finish action is broadcast, so one broadcast closes
 * every open page.
 */
package com.garlanor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's pages: each one finishes when "com.garlanor.activity.rainbow" is broadcast.
 */
public class BaseActivity extends FragmentActivity {
	private ActivityFinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is made and registered in onCreate, and onDestroy unregisters this same
		// instance, so the two calls must stay paired.
		finishReceiver = new ActivityFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter("com.garlanor.activity.rainbow"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
