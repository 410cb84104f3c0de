/*
 * Handles the raw reply for an album's audio list. It hides the loading bar, parses the reply, and
 * on result code "0000" puts the audio list into the activity's adapter, copies the album
 * description onto the activity's album and refreshes the views. It returns true only on that
 * path; every other outcome shows a toast and returns false.
 */
package com.garlanor.activity.album;

import android.view.View;
import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.resp.AlbumAudiosInnerResponse;
import com.garlanor.task.resp.AlbumAudiosResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

final class AlbumAudiosListener implements ResultValidator {
    final AlbumActivity activity;

    AlbumAudiosListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean validate(String s) {
        // The loading bar is hidden only once the activity is marked ready; before that it is left
        // as it is.
        if (this.activity.ready) {
            this.activity.loadingBar.setVisibility(View.GONE);
        }
        try {
            if (s != null) {
                AlbumAudiosResponse albumaudiosresponse = AlbumAudiosApi.parseAlbumAudios(s);
                if (albumaudiosresponse != null) {
                    // A reply with any other code shows the server's own message as a long toast.
                    if (albumaudiosresponse.getResultCode().equals("0000")) {
                        AlbumAudiosInnerResponse albumaudiosinnerresponse = albumaudiosresponse.getResponse();
                        activity.audios = albumaudiosinnerresponse.getList();
                        activity.audioAdapter.setAudios(activity.audios);
                        activity.audioAdapter.notifyDataSetChanged();
                        activity.album.setDescription(albumaudiosinnerresponse.getAlbum().getDescription());
                        activity.refreshViews();
                        return true;
                    }
                    new ToastMessage(albumaudiosresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            // Reached when the reply is null or the parser yields null.
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Exception exception) {
            // Any exception ends here, including the one from a null result code. It is logged
            // through the crash handler as well as shown as a toast.
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance();
            CrashHandler.logThrowable(exception);
        }
        return false;
    }
}
