/*
 * Keeps the discover header's dot indicator in step with its pager. On each page selection it
 * records the page on the header, resets the previously focused dot and focuses the new one.
 */
package com.garlanor.activity.album;

import com.zhfjsuhouyue.tee.R;

final class DiscoverHeaderPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final DiscoverHeader header;
    private int pageIndex;

    DiscoverHeaderPageListener(DiscoverHeader discoverheader) {
        this.header = discoverheader;
        // Starts at 0, so the first selection resets the first dot before focusing the chosen one.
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
        header.currentPage = i;
        // Pages past the sixth have no dot.
        if (pageIndex < header.shownDots.size())
            header.shownDots.get(pageIndex).setBackgroundResource(R.drawable.dot_normal_new);
        if (i < header.shownDots.size())
            header.shownDots.get(i).setBackgroundResource(R.drawable.dot_focused_new);
        // Remembered so the next selection can reset this dot.
        pageIndex = i;
    }
}
