/*
 * Picks the next track when the player reports completion or a play error, using the shared
 * PlayQueue's play mode and retry counter. On completion it picks by mode, resets the counter,
 * plays at once and broadcasts a playing notice. On an error it replays the current track a few
 * times, then resets the counter, picks by mode and schedules NextTrackRunner to run five seconds
 * later.
 */
package com.garlanor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.Track;

final class MusicEventReceiver extends BroadcastReceiver{

    final MainActivity activity;

    MusicEventReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlayQueue playQueue = PlayQueue.getInstance();
        Track nextTrack = null;
        // A play mode other than the three checked leaves nextTrack null, so nothing plays.
        if ("com.garlanor.action.MUSIC_COMPLETION".equals(action)) {
            // 播放结束事件
            if (playQueue.getPlayMode() == PlayQueue.MODE_LIST_LOOP) {
                // 列表循环 - 包括播放一首歌曲
                nextTrack = playQueue.nextTrack();
                // 单曲循环
            } else if (playQueue.getPlayMode() == PlayQueue.MODE_SINGLE_LOOP) {
                nextTrack = playQueue.getCurrentTrack();
            }else if(playQueue.getPlayMode() == PlayQueue.MODE_SHUFFLE){
                // 随机播放
                nextTrack = playQueue.randomTrack();
            }

            if(nextTrack != null){
                // Reset so that a later error starts its retries from zero.
                playQueue.resetCounter();

                PlayerManager.getInstance().play(activity, nextTrack, PlayingType.PlayingType_Other);

                // 将正在播放信息发送给首页
                Intent broadcast = new Intent();
                broadcast.setAction("com.garlanor.action.playing.notify");
                activity.sendBroadcast(broadcast);
            }
        }else if("com.garlanor.action.MUSIC_PLAY_ERROR".equals(action)){
            // The counter is 0 after a reset, so errors seen at counts 0, 1 and 2 replay the
            // current track, and the fourth error in a row (count 3) moves on by play mode.
            if(playQueue.getCounter() < 3){
                playQueue.incrementCounter();
                nextTrack = playQueue.getCurrentTrack();
            }else{
                playQueue.resetCounter();
                if(playQueue.getPlayMode() == PlayQueue.MODE_LIST_LOOP){
                    // 列表循环 - 包括播放一首歌曲
                    nextTrack = playQueue.nextTrack();
                    // 单曲循环
                }else if(playQueue.getPlayMode() == PlayQueue.MODE_SINGLE_LOOP){
                    nextTrack = playQueue.getCurrentTrack();
                }else if(playQueue.getPlayMode() == PlayQueue.MODE_SHUFFLE){
                    // 随机播放
                    nextTrack = playQueue.randomTrack();
                }

                // 播放失败
                // 5秒钟后再播放下一个, posted so the UI thread is not blocked
                new Handler().postDelayed(new NextTrackRunner(activity, nextTrack, true), 5000);
                return;
            }
            // Retries go ahead at once.
            new NextTrackRunner(activity, nextTrack, false).run();
        }
    }

}
