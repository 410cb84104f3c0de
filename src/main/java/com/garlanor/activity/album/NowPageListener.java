/*
 * Keeps the now screen's banner dots in step with its pager. Each selection stores the index on
 * the activity, resets the previously focused dot and focuses the new one.
 */
package com.garlanor.activity.album;

import com.zhfjsuhouyue.tee.R;

final class NowPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    private int pageIndex;
    final NowActivity activity;

    NowPageListener(NowActivity nowactivity) {
        this.activity = nowactivity;
        // Starts at 0, matching the first dot.
        this.pageIndex = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        activity.bannerIndex = i;
        activity.dotViews.get(pageIndex).setBackgroundResource(R.drawable.dot_normal_new);
        activity.dotViews.get(i).setBackgroundResource(R.drawable.dot_focused_new);
        pageIndex = i;
    }
}
