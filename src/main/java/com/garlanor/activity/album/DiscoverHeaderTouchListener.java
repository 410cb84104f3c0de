package com.garlanor.activity.album;

import android.view.MotionEvent;

import com.garlanor.view.TouchEventHandler;

/**
 * Maps a touch on the header to the item index under it and reports that index to the roller
 * adapter.
 */
final class DiscoverHeaderTouchListener implements TouchEventHandler {
    final DiscoverHeader header;

    DiscoverHeaderTouchListener(DiscoverHeader discoverheader) {
        this.header = discoverheader;
    }

    @Override
    public final void handleTouch(MotionEvent motionevent) {
        int i = header.itemIndexAt(motionevent);
        header.rollerAdapter.openItem(i);
    }
}
