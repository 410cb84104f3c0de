/*
 * Shows a toast on the app context from AppConfig, so one can be built without an activity. The
 * int duration goes straight to Toast, where 0 is short and 1 is long.
 */
package com.garlanor.view;

import android.widget.Toast;

import com.garlanor.util.AppConfig;

public final class ToastMessage
{
	private String message;
	private int duration;

	public ToastMessage(String msg, int length)
	{
		this.message = msg;
		this.duration = length;
	}
	
	public final void show()
	{
		Toast.makeText(AppConfig.getContext(), this.message, this.duration).show();
	}

}
