/*
 * Handles ControlPlayer's play/pause button, choosing between starting the current item and
 * resuming, based on whether the player manager has a track loaded and on the player's paused
 * flag. The play queue's counter is reset on every click.
 */
package com.garlanor.view;

import android.view.View;

import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayingType;

final class PlayPauseClickListener implements View.OnClickListener {
    final ControlPlayer player;

    PlayPauseClickListener(ControlPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        PlayQueue.getInstance().resetCounter();
        if (this.player.playerManager.getCurrentTrack() != null) {
            // paused is cleared only by the service-stop broadcast, so this branch starts
            // currentItem afresh after a stop, while notifyPlay continues the loaded track in
            // every other case.
            if (!this.player.paused) {
                this.player.playerManager.play(this.player.context, this.player.currentItem, PlayingType.PlayingType_Other);
            } else {
                this.player.playerManager.notifyPlay(this.player.context);
            }
        } else if (this.player.currentItem != null) {
            this.player.playerManager.play(this.player.context, this.player.currentItem, PlayingType.PlayingType_Other);
            this.player.playerManager.notifyPlay(this.player.context);
        }
    }
}
