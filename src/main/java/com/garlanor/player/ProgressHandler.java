/*
 * Broadcasts the player's position and the duration, both in milliseconds, as MUSIC_CURRENT, then
 * schedules itself again one second later. One message with what 1 therefore starts a chain that
 * runs until the service's player is null.
 */
package com.garlanor.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final MusicPlayService service;

    ProgressHandler(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1 && this.service.mediaPlayer != null) {
            this.service.progress = this.service.mediaPlayer.getCurrentPosition();
            Intent intent = new Intent();
            intent.setAction("com.garlanor.action.MUSIC_CURRENT");
            intent.putExtra("currentTime", this.service.progress);
            intent.putExtra("duration", this.service.duration);
            this.service.sendBroadcast(intent);
            // Re-posting through the service's handler, which is this one, keeps the chain going;
            // onStart removes pending messages before starting a new chain.
            this.service.progressHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
