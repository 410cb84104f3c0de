/*
 * Handler that, for a message whose what is 0x1111, refreshes the search result adapter and
 * expands every result group. Other messages are ignored.
 */
package com.garlanor.activity.album;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
    int groupCount;
    final SearchActivity activity;

    SearchHandler(SearchActivity searchactivity) {
        this.groupCount = 0;
        this.activity = searchactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0x1111) {
            activity.resultAdapter.notifyDataSetChanged();
            // The group count is read after the refresh, so groups added by it are expanded too.
            groupCount = activity.resultAdapter.groupItems.size();
            for (int i = 0; i < groupCount; i++) {
                activity.resultList.expandGroup(i);
            }

        }
    }
}
