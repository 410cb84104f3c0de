/*
 * Plays audio in a started background service that takes commands two ways: start intents from
 * PlayerManager carrying url, name, id, type and an MSG code, and the play, pause and stop
 * broadcasts that ServiceReceiver passes on from notification buttons and from PlayerManager's
 * notify methods. MSG_PREPARE resets the single MediaPlayer and prepares it asynchronously, and
 * PreparedListener starts playback once it is ready. After each state change, updateNotification
 * rebuilds the ongoing notification and also sets PlayQueue's panel state. The fields are
 * package-visible so that the listener and handler classes can read and write them directly.
 */
package com.garlanor.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.garlanor.activity.WorkFlowActivity;
import com.zhfjsuhouyue.tee.R;

public class MusicPlayService extends Service {
    private NotificationManager notificationManager;
    /**
     * Set by pausePlayback and by track completion, and cleared by resumePlayback and prepare;
     * resumePlayback acts only while it is true, and updateNotification uses it to choose the
     * button icon and action.
     */
    boolean paused = false;
    private ServiceReceiver receiver;

    private Notification notification;

    /**
     * Becomes null only in onDestroy, and ProgressHandler stops its chain when it sees null.
     */
    MediaPlayer mediaPlayer;

    /**
     * Track length in milliseconds, filled in by PreparedListener; progress holds the last
     * position read or sought to.
     */
    int duration;
    int progress;
    private String trackName;
    String trackUrl;
    int trackId;
    /**
     * 0 for a streamed URL, 1 for a downloaded file, and -1 when the start intent has no type
     * extra.
     */
    int playerType;
    /**
     * Created with the field, so it uses the looper of the thread that constructs the service.
     */
    Handler progressHandler = new ProgressHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
        this.receiver = new ServiceReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garlanor.action.MUSIC_PLAY");
        intentFilter.addAction("com.garlanor.action.MUSIC_PAUSE");
        intentFilter.addAction("com.garlanor.action.MUSIC_SERVICE_STOP");
        registerReceiver(this.receiver, intentFilter);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.notification = new Notification();
        // An ongoing notification cannot be swiped away while the service runs.
        this.notification.flags = Notification.FLAG_ONGOING_EVENT;
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.receiver);
        // Uses the same id, -1, that updateNotification posts with.
        this.notificationManager.cancel(-1);
        // Leaves the panel showing paused, so PhoneCallListener will not treat a dead service as
        // playing.
        PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PAUSED);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            this.trackUrl = intent.getStringExtra("url");
            this.trackName = intent.getStringExtra("name");
            this.trackId = intent.getIntExtra("id", 0);
            this.playerType = intent.getIntExtra("type", -1);
            // The default of 0 equals MSG_PREPARE, so an intent with no MSG extra prepares the
            // url.
            int command = intent.getIntExtra("MSG", 0);
            if (command == PlayerManager.MSG_PREPARE) {
                try {
                    this.paused = false;
                    // A player that has already played needs reset before it will take a new data
                    // source.
                    this.mediaPlayer.reset();
                    this.mediaPlayer.setDataSource(this.trackUrl);
                    this.mediaPlayer.prepareAsync();
                    this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                    // Starts the once-a-second progress broadcasts, replacing the chain of the
                    // previous track.
                    this.progressHandler.removeMessages(1);
                    this.progressHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Told to the app as a failed prepare is, so that it retries or moves on.
                    sendBroadcast(new Intent("com.garlanor.action.MUSIC_PLAY_ERROR"));
                }
            } else if (command == PlayerManager.MSG_PAUSE) {
                pausePlayback();
            } else if (command == PlayerManager.MSG_RESTART) {
                try {
                    if (this.mediaPlayer != null) {
                        // Stopping and then preparing again restarts the current source from the
                        // beginning, because the PreparedListener attached earlier calls start.
                        this.mediaPlayer.stop();
                        this.mediaPlayer.prepareAsync();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (command == PlayerManager.MSG_RESUME) {
                resumePlayback();
            } else if (command == PlayerManager.MSG_SEEK) {
                // A position in milliseconds, also stored so the next progress broadcast has it.
                this.progress = intent.getIntExtra("progress", 0);
                this.mediaPlayer.seekTo(this.progress);
            } else if (command == PlayerManager.MSG_PROGRESS) {
                this.progressHandler.sendEmptyMessage(1);
            }
            super.onStart(intent, startId);
        }
    }

    /**
     * Does nothing unless the player is actually playing; an exception from an invalid player
     * state is printed and ignored.
     */
    final void pausePlayback() {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.paused = true;
                this.mediaPlayer.pause();
                updateNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only after a pause or a completion; after a completion the player was rewound, so
     * playback starts again from 0.
     */
    final void resumePlayback() {
        try {
            if (this.mediaPlayer != null && this.paused) {
                this.paused = false;
                PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PLAYING);
                this.mediaPlayer.start();
                updateNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_music);
        remoteViews.setTextViewText(R.id.musicNotifyName, this.trackName);
        // Below Jelly Bean the play and close buttons are hidden and no click intents are
        // attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setViewVisibility(R.id.musicPlay, View.GONE);
            remoteViews.setViewVisibility(R.id.musicClose, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.musicPlay, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.musicClose, View.VISIBLE);
            Intent intent = new Intent();
            // When paused, the button shows play and sends MUSIC_PLAY; otherwise it shows pause
            // and sends MUSIC_PAUSE.
            if (this.paused) {
                remoteViews.setImageViewResource(R.id.musicPlay, R.drawable.ic_player_play);
                intent.setAction("com.garlanor.action.MUSIC_PLAY");
                PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PAUSED);
            } else {
                remoteViews.setImageViewResource(R.id.musicPlay, R.drawable.ic_player_pause);
                intent.setAction("com.garlanor.action.MUSIC_PAUSE");
                PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PLAYING);
            }
            remoteViews.setOnClickPendingIntent(R.id.musicPlay, PendingIntent.getBroadcast(this, 0, intent, 0));
            Intent stopIntent = new Intent();
            stopIntent.setAction("com.garlanor.action.MUSIC_SERVICE_STOP");
            remoteViews.setOnClickPendingIntent(R.id.musicClose, PendingIntent.getBroadcast(this, 1, stopIntent, 1));
        }
        this.notification.tickerText = this.trackName;
        this.notification.icon = R.drawable.ic_launcher;
        Intent openIntent = new Intent(this, WorkFlowActivity.class);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this activity intent and
        // replaces its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.notification.contentIntent = contentIntent;
        this.notification.contentView = remoteViews;
        // Posting again under id -1 replaces the previous notification.
        this.notificationManager.notify(-1, this.notification);
    }
}
