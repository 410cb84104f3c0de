/*
 * Plays nothing itself; the request goes to whatever receiver handles the "com.garlanor.workflow"
 * action, addressed to page "com.garlanor.main".
 */
package com.garlanor.view;

import android.content.Intent;
import android.view.View;

/**
 * Sends a "com.garlanor.workflow" broadcast asking to play currentAudio, tagged with refer "player".
 */
final class PlayBroadcastClickListener implements View.OnClickListener {
    final ControlPlayer player;

    PlayBroadcastClickListener(ControlPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // With no current audio the click is ignored and no broadcast is sent.
        if (this.player.currentAudio != null) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "play");
            // putExtra accepts this only because currentAudio's type is one an Intent can carry,
            // such as Serializable or Parcelable.
            intent.putExtra("audio", this.player.currentAudio);
            intent.putExtra("refer", "player");
            this.player.context.sendBroadcast(intent);
        }
    }
}
