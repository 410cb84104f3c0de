/*
 * Play button listener with three outcomes: play the selected item, resume the player, or toast
 * that the player is empty. It reads the activity's audioPlayer, currentItem and pendingFlag, and
 * first resets the PlayQueue counter on every tap.
 */
package com.garlanor.activity.play;

import android.view.View;
import android.widget.Toast;

import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayingType;
import com.garlanor.view.ToastMessage;

/**
 * Click listener for the play button.
 * 
 */
final class PlayClickListener implements View.OnClickListener {

    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor with all parameters.
     * 
     * @param act activity.
     */
    PlayClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // The counter is reset on every click, before play or resume and even when only the toast
        // is shown.
        PlayQueue.getInstance().resetCounter();

        // 如果目前正在播放音乐
        if (activity.audioPlayer.getCurrentTrack() != null) {
            // pendingFlag is set by the player state broadcasts. While it is false, the current
            // item is started again instead of resumed.
            if (!activity.pendingFlag) {
                // Plays currentItem rather than the player's current track, so the item selected
                // on screen wins.
                activity.audioPlayer.play(activity, activity.currentItem,
                        PlayingType.PlayingType_Other);
            } else {
                // The resume path continues the player's current track through notifyPlay.
                activity.audioPlayer.notifyPlay(activity);
            }
        } else {
            // The player holds no track, so currentItem alone decides whether there is anything to
            // play.
            if (activity.currentItem != null) {
                activity.audioPlayer.play(activity, activity.currentItem,
                        PlayingType.PlayingType_Other);
            } else {
                // Nothing is playing and no item is selected, so only a toast is shown.
                new ToastMessage("请添加音频到播放器", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
