package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.view.ClockDialog;

final class ViewClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	ViewClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Opens the clock dialog, giving it both mainActivity and this activity.
		new ClockDialog(this.activity.mainActivity, this.activity).show();
	}

}
