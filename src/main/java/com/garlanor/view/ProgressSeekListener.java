/*
 * Forwards user drags on ControlPlayer's seek bar to the player manager as a seek to the bar's
 * progress value. Changes not made by the user are filtered out by fromUser, and nothing is sent
 * when no item is loaded.
 */
package com.garlanor.view;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ControlPlayer player;

	ProgressSeekListener(ControlPlayer player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if ((fromUser) && (this.player.currentItem != null))
			this.player.playerManager.seekTo(this.player.context, progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
