/*
 * Passes the three broadcast actions the service registers for on to it: stop ends the service,
 * and pause and play call pausePlayback and resumePlayback. The same actions come from the
 * notification buttons and from PlayerManager's notify methods.
 */
package com.garlanor.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceReceiver extends BroadcastReceiver {
    final MusicPlayService service;

    ServiceReceiver(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.garlanor.action.MUSIC_SERVICE_STOP")) {
            this.service.stopSelf();
        } else if (action.equals("com.garlanor.action.MUSIC_PAUSE")) {
            this.service.pausePlayback();
        } else if (action.equals("com.garlanor.action.MUSIC_PLAY")) {
            this.service.resumePlayback();
        }
    }
}
