/*
 * Starts NoticeService on any broadcast it receives, unless ActivityManager already lists the
 * service as running.
 */
package com.garlanor.notice;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GuardReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ensureServiceRunning(context);
	}

	public static void ensureServiceRunning(Context context) {
		try {
			// check service running status
			boolean running = false;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service. The match uses the fully qualified
			// class name as a string, so renaming or moving NoticeService makes the check fail and
			// start the service on every broadcast.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.garlanor.notice.NoticeService".equals(service.service.getClassName())) {
					running = true;
				}
			}
			if (!running) {
				Intent noticeIntent = new Intent(context, NoticeService.class);
				context.startService(noticeIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
