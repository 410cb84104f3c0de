/*
 * Click handler for the morning, noon and evening panels of the now screen. It plays the matching
 * entry of the activity's audio list, from that position, through the control player with the tag
 * "now". It then records that entry as the activity's current audio.
 */
package com.garlanor.activity.album;

import android.view.View;

import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

final class NowPeriodClickListener implements android.view.View.OnClickListener {
    final NowActivity activity;

    NowPeriodClickListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void onClick(View view) {
        ControlPlayer controlplayer = activity.mainActivity.getControlPlayer();
        // With no player or no audios yet, nothing plays and activity.audio is left unchanged.
        if (controlplayer != null && activity.audios != null) {
            // View ids map to list positions 0, 1 and 2; a click on any other view does nothing.
            int i = view.getId();
            if (i == R.id.layNowMorning) {
                controlplayer.playFromList(activity.audios, 0, "now");
                activity.audio = activity.audios.get(0);
            } else
            if (i == R.id.layNowNoon) {
                controlplayer.playFromList(activity.audios, 1, "now");
                activity.audio = activity.audios.get(1);
            } else
            if (i == R.id.layNowEvening) {
                controlplayer.playFromList(activity.audios, 2, "now");
                activity.audio = activity.audios.get(2);
            }
        }
    }
}
