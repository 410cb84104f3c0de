/*
 * Runnable holding the track to play and whether to warn. run may show a toast, then hands the
 * track to the PlayerManager singleton as PlayingType_Other, then broadcasts
 * com.garlanor.action.playing.notify so receivers refresh their playing info.
 */
package com.garlanor.activity.main;

import android.content.Intent;
import android.widget.Toast;

import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.Track;
import com.garlanor.view.ToastMessage;

/**
 * Plays the track MusicEventReceiver chose after a play error and tells the main screen; after
 * the third failure it first shows the "playing the next one" toast.
 */
final class NextTrackRunner implements Runnable {

    final MainActivity activity;
    private final Track nextTrack;
    private final boolean failed;

    NextTrackRunner(MainActivity activity, Track nextTrack, boolean failed) {
        this.activity = activity;
        this.nextTrack = nextTrack;
        this.failed = failed;
    }

    @Override
    public final void run() {
        // The toast is shown before the null check, so it appears even when no next track exists.
        if (failed) {
            new ToastMessage("播放失败，自动播放下一段", Toast.LENGTH_SHORT).show();
        }
        // nextTrack is null when the queue is empty or the play mode matches none of the three
        // handled modes; then nothing plays.
        if (nextTrack == null) {
            return;
        }
        PlayerManager.getInstance().play(activity, nextTrack, PlayingType.PlayingType_Other);

        // 将正在播放信息发送给首页
        Intent broadcast = new Intent();
        // The broadcast is sent only after play is called, and a null track returns earlier, so
        // nothing is sent then.
        broadcast.setAction("com.garlanor.action.playing.notify");
        activity.sendBroadcast(broadcast);
    }
}
