/*
 * Handles the discover index reply. A Gson-parsed reply with code "0000" becomes the activity's
 * item list, which is sorted by rank and given to the main adapter. A copy sorted by shortcut rank
 * goes to the header. True is returned only on that path; null, unparsable or failed replies show
 * a toast, and exceptions are also logged through the crash handler.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.garlanor.task.resp.AlbumIndexResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DiscoverIndexCallback implements ResultValidator {
    final DiscoverActivity activity;

    DiscoverIndexCallback(DiscoverActivity discoveractivity) {
        this.activity = discoveractivity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                AlbumIndexResponse albumindexresponse = (new Gson()).fromJson(s, AlbumIndexResponse.class);
                if (albumindexresponse != null) {
                    if (albumindexresponse.getResultCode().equals("0000")) {
                        activity.items = albumindexresponse.getResponse();
                        // Sorts the activity's own list in place, highest rank first, so ranks 3,
                        // 9 and 5 reach the adapter as 9, 5 and 3.
                        Collections.sort(activity.items, new DiscoverRankComparator(this));
                        activity.adapter.setDiscovers(activity.items);
                        activity.adapter.notifyDataSetChanged();
                        // The header sorts its own copy by shortcut rank, so the list keeps rank
                        // order.
                        List<AlbumIndexInnerResponse> shortcuts = new ArrayList<AlbumIndexInnerResponse>(activity.items);
                        Collections.sort(shortcuts, new DiscoverShortcutRankComparator(this));
                        activity.header.setItems(shortcuts);
                        return true;
                    }
                    // A failure code shows the server message as a long toast.
                    new ToastMessage(albumindexresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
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
