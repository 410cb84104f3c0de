/*
 * Gesture listener for the bottom navigation. A swipe pages through MainActivity's clamped
 * nextPage and previousPage, and a confirmed single tap jumps to this listener's own tab page.
 */
package com.garlanor.activity.main;

import android.content.Context;
import android.view.MotionEvent;

import com.garlanor.util.SwipeGestureListener;

final class NavTouchListener extends SwipeGestureListener {

    final MainActivity activity;

    private int tabIndex = -1;

    public NavTouchListener(MainActivity activity, Context context, int tabIndex) {
        super(context);
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final boolean onSwipeLeft() {
        activity.nextPage();
        return super.onSwipeLeft();
    }

    @Override
    public final boolean onSwipeRight() {
        activity.previousPage();
        return super.onSwipeRight();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // -1 marks the listener on the whole nav bar, which ignores taps. currentPage is written
        // together with the pager so the two stay equal.
        if (tabIndex != -1){
            activity.currentPage = tabIndex;
            activity.viewPager.setCurrentItem(activity.currentPage);
        }
        return super.onSingleTapConfirmed(e);
    }

}
