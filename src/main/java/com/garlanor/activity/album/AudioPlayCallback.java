/*
 * Handles the reply to a single-audio fetch from the search page. On result code "0000" with a
 * non-null audio, it broadcasts a "play" request on "com.garlanor.workflow" carrying that audio;
 * otherwise it shows a message and returns false. The search page's loading state is switched on
 * at entry and off in the finally block, so it is cleared on every exit path, including early
 * returns.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.AudioGetResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/** 获取音频后发送播放通信的回调 */
final class AudioPlayCallback implements ResultValidator {

    final SearchActivity searchActivity;

    AudioPlayCallback(final SearchActivity a) {
        super();
        searchActivity = a;
    }

    @Override
    public final boolean validate(String json) {
        searchActivity.setLoading(true);
        // Stays true unless an exception is caught; each other failure returns false directly.
        boolean result = true;
        try {

            if (json != null) {
                AudioGetResponse data = AudioGetApi.parseAudioGet(json);
                if (data != null) {
                    if (data.getResultCode().equals("0000")) {

                        // A success code with no audio counts as no result: the "none" image is
                        // shown and false is returned without any broadcast.
                        if (data.getResponse() == null) {
                            searchActivity.noneImage.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // 发送播放通信
                        Intent intent = new Intent("com.garlanor.workflow");
                        intent.putExtra("page", "com.garlanor.main");
                        intent.putExtra("action", "play");
                        intent.putExtra("audio", data.getResponse());
                        intent.putExtra("refer", "search");
                        searchActivity.sendBroadcast(intent);

                    } else {
                        new ToastMessage(data.getMsg(), Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }
                } else {
                    new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(ex);
            result = false;
        } finally {
            searchActivity.setLoading(false);
        }

        return result;

    }

}
