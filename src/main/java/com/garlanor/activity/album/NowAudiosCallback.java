/*
 * Handles the reply that lists the current audios for the now screen. On code "0000" it takes
 * three entries as the morning, noon and evening audios and shows their names. If the play queue
 * is empty and the activity is still active, it seeds the player's playlist. It then saves the
 * chosen audio as JSON in app config. For a null reply, or one Gson parses to null, it reloads the
 * last saved audio and shows its name in all three slots.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.player.PlayQueue;
import com.garlanor.task.resp.NowAudiosResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ControlPlayer;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

final class NowAudiosCallback implements ResultValidator {
    final NowActivity activity;

    NowAudiosCallback(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                NowAudiosResponse nowaudiosresponse = (new Gson()).fromJson(s, NowAudiosResponse.class);
                if (nowaudiosresponse != null) {
                    if (nowaudiosresponse.getResultCode().equals("0000")) {
                        // The list must hold at least five entries. A shorter one throws on the
                        // index lookups below and ends in the catch block.
                        List<Audio> list = nowaudiosresponse.getResponse().getAudios();
                        // entries 1, 2 and 4 fill the morning, noon and evening slots
                        activity.audios = new ArrayList<>();
                        activity.audios.add(list.get(1));
                        activity.audios.add(list.get(2));
                        activity.audios.add(list.get(4));
                        activity.morningTitle.setText(NowActivity.addSpaceAfterPunctuation(activity.audios.get(0).getName()));
                        activity.noonTitle.setText(NowActivity.addSpaceAfterPunctuation(activity.audios.get(1).getName()));
                        activity.eveningTitle.setText(NowActivity.addSpaceAfterPunctuation(activity.audios.get(2).getName()));
                        // The playlist is seeded at most once. active is cleared even when no
                        // player exists, so later replies skip this block.
                        if (PlayQueue.getInstance().isEmpty() && activity.active) {
                            activity.active = false;
                            ControlPlayer controlplayer = activity.mainActivity.getControlPlayer();
                            if (controlplayer != null) {
                                controlplayer.setPlaylist(activity.audios);
                                activity.audio = activity.audios.get(0);
                            }
                        }
                        // Saved on every successful reply: the current audio, else the morning one.
                        AppConfig.putString("gNowAudio", (new Gson()).toJson(activity.audio != null ? activity.audio : activity.audios.get(0)));
                        return true;
                    }
                    new ToastMessage(nowaudiosresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            // fall back to the last saved audio
            String savedJson = AppConfig.get("gNowAudio");
            Gson gson = new Gson();
            activity.audio = gson.fromJson(savedJson, Audio.class);
            // The name is shown as saved, without the punctuation spacing that the success path
            // applies.
            activity.morningTitle.setText(activity.audio.getName());
            activity.noonTitle.setText(activity.audio.getName());
            activity.eveningTitle.setText(activity.audio.getName());
            return false;
        }
        catch (Exception exception) {
            // Reached for malformed JSON, a short audio list or a missing name; the failure is
            // logged through the crash handler.
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance();
            CrashHandler.logThrowable(exception);
        }
        return false;
    }
}
