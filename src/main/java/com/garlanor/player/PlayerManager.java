/*
 * Acts as the app-side controller for playback. It records the current track and paused state,
 * picks the URL, and drives MusicPlayService with start intents carrying an MSG code, plus
 * MUSIC_PLAY and MUSIC_PAUSE broadcasts. play picks a streamed URL (type 0) or the downloaded
 * local path (type 1). notifyPlay and notifyPause keep the paused flag and PlayQueue's panel state
 * in step with what they broadcast. startTime is set on each play and gives reportPlayError how
 * long playback ran.
 */
package com.garlanor.player;

import android.content.Context;
import android.content.Intent;

import com.garlanor.download.DownloadManager;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.garlanor.util.WifiDownloadChecker;

public final class PlayerManager {
    /**
     * These values must match the comparisons in MusicPlayService.onStart, where a missing MSG
     * extra counts as 0, which is MSG_PREPARE.
     */
    public static int MSG_PREPARE = 0;
    public static int MSG_PAUSE = 1;
    public static int MSG_RESTART = 2;
    public static int MSG_RESUME = 3;
    public static int MSG_SEEK = 4;
    public static int MSG_PROGRESS = 5;
    private static PlayerManager instance = null;
    private Track currentTrack = null;
    /**
     * Starts true; play and notifyPlay clear it, and notifyPause, or a download blocked by
     * WifiDownloadChecker, sets it again.
     */
    private boolean paused = true;
    public PlayingType playingType = PlayingType.PlayingType_Other;
    private long startTime;
    /**
     * Sent to the service as its playerType: -1 until the first play, then 0 for streaming or 1
     * for a local file.
     */
    private int type = -1;
    public String trackName;
    public String trackUrl;

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Nothing seeks in steps, so progress updates are never held back.
     */
    public final boolean isSeeking() {
        return false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void play(Context context, Track track, PlayingType playingType) {
        this.playingType = playingType;
        this.paused = false;
        this.currentTrack = track;
        this.trackName = track.getTitle();
        // A download state of 0 means the track is streamed.
        if (track.getDownloadState() == 0) {
            String[] urls = track.getUrls();
            // With no alternate list, or only one entry, the track's own url is used; otherwise a
            // PlayQueue counter of 0 or 1 picks urls[0], and 2 or more picks urls[1].
            if (urls == null || urls.length <= 1) {
                this.trackUrl = track.getUrl();
            } else if (PlayQueue.getInstance().getCounter() < 2) {
                this.trackUrl = urls[0];
            } else {
                this.trackUrl = urls[1];
            }
            this.type = 0;
            // Returning here leaves currentTrack and trackName set, and paused, without sending
            // anything to the service.
            if (WifiDownloadChecker.shouldBlockDownload(context)) {
                this.paused = true;
                return;
            }
        } else {
            DownloadManager.getInstance(AppConfig.getContext());
            // A downloaded track plays from its local path, not the network URL.
            this.trackUrl = DownloadManager.getLocalPath(track.getUrl());
            this.type = 1;
        }
        Intent intent = new Intent();
        intent.setAction("com.garlanor.MusicPlayService");
        intent.setClass(context, MusicPlayService.class);
        intent.putExtra("url", this.trackUrl);
        intent.putExtra("name", this.trackName);
        intent.putExtra("id", this.currentTrack.getAudioId());
        intent.putExtra("type", this.type);
        intent.putExtra("MSG", MSG_PREPARE);
        // Creates the service if it is not running, then delivers MSG_PREPARE to onStart.
        context.startService(intent);
        notifyPlay(context);
        // getInstance() is this same singleton, so this records the start time of the current
        // play.
        getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * Requires a current track; getAudioId is called on currentTrack without a null check.
     * The position is in milliseconds.
     */
    public final void seekTo(Context context, int position) {
        Intent intent = new Intent();
        intent.setAction("com.garlanor.MusicPlayService");
        intent.setClass(context, MusicPlayService.class);
        intent.putExtra("url", this.trackUrl);
        intent.putExtra("name", this.trackName);
        intent.putExtra("id", this.currentTrack.getAudioId());
        intent.putExtra("type", this.type);
        intent.putExtra("MSG", MSG_SEEK);
        intent.putExtra("progress", position);
        context.startService(intent);
    }

    public final void clearCurrentTrack() {
        this.currentTrack = null;
    }

    public final Track getCurrentTrack() {
        return this.currentTrack;
    }

    public final void reportPlayError(int audioId, int playerType, String path, String errorInfo) {
        // The duration is in milliseconds since the last play started; if play never ran,
        // startTime is 0 and the value is the full epoch time.
        Analytics.getInstance().log("play_error", "type", Integer.valueOf(playerType), "audio_id", Integer.valueOf(audioId), "duration", Long.valueOf(System.currentTimeMillis() - this.startTime), "path", path, "errorinfo", errorInfo);
    }

    public final void notifyPlay(Context context) {
        try {
            // The flag and panel state change before the broadcast, so they are set even if
            // sendBroadcast throws.
            this.paused = false;
            PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PLAYING);
            Intent intent = new Intent();
            intent.setAction("com.garlanor.action.MUSIC_PLAY");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyPause(Context context) {
        try {
            this.paused = true;
            PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PAUSED);
            Intent intent = new Intent();
            intent.setAction("com.garlanor.action.MUSIC_PAUSE");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
