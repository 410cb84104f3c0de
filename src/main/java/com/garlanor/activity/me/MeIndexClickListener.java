package com.garlanor.activity.me;

import android.view.View;

final class MeIndexClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	MeIndexClickListener(MeIndexActivity paramMe) {
		this.activity = paramMe;
	}

	@Override
	public final void onClick(View paramView) {
		// Passes the click on to MeIndexActivity.requestUserTask with this activity.
		MeIndexActivity.requestUserTask(this.activity);
	}
}
