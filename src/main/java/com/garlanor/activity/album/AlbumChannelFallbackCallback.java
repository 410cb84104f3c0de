/*
 * Handles an album channel reply the same way as the primary channel callback. A Gson-parsed reply
 * with code "0000" replaces the activity's album list, updates the adapter, refreshes the title
 * and returns true. Any other reply shows a toast and returns false. An exception also passes
 * through the crash handler's logger before falling through to the final false.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AlbumChannelInnerResponse;
import com.garlanor.task.resp.AlbumChannelResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

final class AlbumChannelFallbackCallback implements ResultValidator {
    final AlbumListActivity activity;

    AlbumChannelFallbackCallback(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                AlbumChannelResponse albumchannelresponse = (new Gson()).fromJson(s, AlbumChannelResponse.class);
                if (albumchannelresponse != null) {
                    if (albumchannelresponse.getResultCode().equals("0000")) {
                        AlbumChannelInnerResponse albumchannelinnerresponse = albumchannelresponse.getResponse();
                        activity.albums = albumchannelinnerresponse.getList();
                        activity.albumAdapter.setAlbums(activity.albums);
                        activity.albumAdapter.notifyDataSetChanged();
                        activity.refreshTitle();
                        return true;
                    }
                    // Non-success codes surface the server message as a long toast.
                    new ToastMessage(albumchannelresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            // Reached for a null reply or a null parse result.
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Exception exception) {
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance();
            CrashHandler.logThrowable(exception);
        }
        return false;
    }
}
