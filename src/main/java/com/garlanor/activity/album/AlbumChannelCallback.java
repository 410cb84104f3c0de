/*
 * Parses an album channel reply with Gson. On result code "0000" it stores the album list on the
 * list activity, hands it to the album adapter, notifies the adapter, refreshes the title and
 * returns true. Every other outcome shows a toast and returns false.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AlbumChannelInnerResponse;
import com.garlanor.task.resp.AlbumChannelResponse;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

final class AlbumChannelCallback implements ResultValidator {
    final AlbumListActivity activity;

    AlbumChannelCallback(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                AlbumChannelResponse albumchannelresponse = (new Gson()).fromJson(s, AlbumChannelResponse.class);
                if (albumchannelresponse != null) {
                    // A null result code makes equals throw, which ends in the catch block below.
                    if (albumchannelresponse.getResultCode().equals("0000")) {
                        AlbumChannelInnerResponse albumchannelinnerresponse = albumchannelresponse.getResponse();
                        activity.albums = albumchannelinnerresponse.getList();
                        activity.albumAdapter.setAlbums(activity.albums);
                        activity.albumAdapter.notifyDataSetChanged();
                        activity.refreshTitle();
                        return true;
                    }
                    // A failure code shows the server's message rather than the fixed toast.
                    new ToastMessage(albumchannelresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Exception exception) {
            // Exceptions from malformed JSON or a null field end here and are only shown as a
            // toast.
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
