/*
 * Listener on the me page that builds a new ClockDialog on each click and shows it at once,
 * keeping no reference to it.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.view.ClockDialog;

final class OpenClockClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	OpenClockClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Opens the clock dialog, giving it both mainActivity and this activity.
		new ClockDialog(this.activity.mainActivity, this.activity).show();
	}

}
