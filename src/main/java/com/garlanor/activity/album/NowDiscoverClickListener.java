/*
 * Click listener that ignores the clicked view and asks the hosting NowActivity's mainActivity to
 * switch to the Discover tab.
 */
package com.garlanor.activity.album;

import android.view.View;

/**
 * Any click on this view opens the main activity's Discover tab.
 */
final class NowDiscoverClickListener implements android.view.View.OnClickListener {
    final NowActivity activity;

    NowDiscoverClickListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.mainActivity.selectDiscoverPage();
    }
}
