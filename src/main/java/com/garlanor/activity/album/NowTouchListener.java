/*
 * Touch handler that asks the now activity to show its current banner on any touch event; the
 * event itself is ignored.
 */
package com.garlanor.activity.album;

import android.view.MotionEvent;

import com.garlanor.view.TouchEventHandler;

final class NowTouchListener implements TouchEventHandler {
    final NowActivity activity;

    NowTouchListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void handleTouch(MotionEvent motionevent) {
        activity.showCurrentBanner();
    }
}
