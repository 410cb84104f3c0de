/*
 * Handler that moves the banner pager to the activity's current banner index whenever a message
 * arrives, whatever the message contains.
 */
package com.garlanor.activity.album;

import android.os.Handler;
import android.os.Message;

final class NowHandler extends Handler {
    final NowActivity activity;

    NowHandler(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.bannerPager.setCurrentItem(activity.bannerIndex);
    }
}
