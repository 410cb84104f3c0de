/*
 * Handles the reply to an audio lookup request for the play screen. A reply with result code
 * "0000" updates the activity's current item (cover, title, lyrics) and the shown title. Any other
 * reply shows the server's message. A missing, unparsable or throwing reply shows a network error
 * toast. The return value tells the caller whether the reply was accepted.
 */
package com.garlanor.activity.play;

import android.widget.Toast;

import com.garlanor.download.DownloadManager;
import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.AudioGetResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/**
 * Callback for audio loading request.
 * 
 */
final class AudioLoadListener implements ResultValidator {

    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor with all parameters.
     * 
     * @param act PlayActivity
     */
    AudioLoadListener(PlayActivity act) {
        activity = act;
    }

    /**
     * Called with the result of the request, whether it succeeded or not.
     * 
     * @param result resultString.
     */
    @Override
    public boolean validate(String result) {
        try {
            if (result != null) {
                // parseAudioGet may return null for text it cannot read; that case falls through
                // to the generic network error below.
                AudioGetResponse reply = AudioGetApi.parseAudioGet(result);
                if (reply != null) {
                    // Only result code "0000" counts as success; every other code takes the
                    // message path below.
                    if (reply.getResultCode().equals("0000")) {
                        Audio audio = reply.getResponse();
                        // The cover is stored on the current item before loadLrc runs, and the
                        // title is set right after it.
                        activity.currentItem.setCover(audio.getContent());
                        activity.loadLrc();
                        activity.currentItem.setTitle(audio.getName());
                        activity.showTitle(activity.currentItem.getTitle());
                        // 下载
                        if (activity.currentItem.getDownloadState() == 1) {
                            DownloadManager.getInstance(AppConfig.getContext())
                                    .saveContent(activity.currentItem);
                        }
                        return true;
                    }
                    // For a parsed but unsuccessful reply, the server's own message is shown for
                    // longer than the generic error.
                    String msg = reply.getMsg();

                    new ToastMessage(msg, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            // Reached when the result is null or could not be parsed.
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();

            return false;
        } catch (Exception e) {
            // Any exception during parsing or the item updates gives the same toast as a network
            // failure, and it is also logged.
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(e);
            return false;
        }

    }

}
