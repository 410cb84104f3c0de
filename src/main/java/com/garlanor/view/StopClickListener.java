/*
 * Sends a pause notification through the player manager, using ControlPlayer's context, when its
 * view is clicked.
 */
package com.garlanor.view;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	final ControlPlayer player;

	StopClickListener(ControlPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		this.player.playerManager.notifyPause(this.player.context);
	}
}
