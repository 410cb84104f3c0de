/*
 * Registered by MainActivity for the playing-notify broadcast. It checks the action, but a match
 * runs an empty block.
 */
package com.garlanor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayingNotifyReceiver extends BroadcastReceiver{

    final MainActivity activity;

    PlayingNotifyReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.garlanor.action.playing.notify".equals(action)) {

        }
    }
}
