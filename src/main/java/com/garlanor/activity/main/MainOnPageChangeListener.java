/*
 * Moves the bottom-tab cursor when the main pager changes page. It shows only the selected tab's
 * cursor, marks that tab's label as selected and slides that cursor in from the previous tab's
 * offset. The offsets are computed once from the screen width, and lastPage keeps the previous
 * selection between calls. Only onPageSelected does any work.
 */
package com.garlanor.activity.main;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhfjsuhouyue.tee.R;

public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private MainActivity activity;

    private int lastPage;
    private int firstOffset;
    private int secondOffset;
    private int thirdOffset;

    public MainOnPageChangeListener(MainActivity activity) {
        this.activity = activity;

        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel offsets from the display width, using integer division. On a 1080-pixel-wide
        // screen, first is 1080/3/2 = 180, second is 360 and third is 720.
        firstOffset = dm.widthPixels / 3 / 2;
        secondOffset = firstOffset * 2;
        thirdOffset = secondOffset * 2;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int currentPage) {

        RelativeLayout layMainMeCursor = (RelativeLayout) activity.findViewById(R.id.layMainMeCursor);
        TextView txtMainMe = (TextView) activity.findViewById(R.id.txtMainMe);

        RelativeLayout layMainNowCursor = (RelativeLayout) activity.findViewById(R.id.layMainNowCursor);
        TextView txtMainNow = (TextView) activity.findViewById(R.id.txtMainNow);

        RelativeLayout layMainDiscoverCursor = (RelativeLayout) activity.findViewById(R.id.layMainDiscoverCursor);
        TextView txtMainDiscover = (TextView) activity.findViewById(R.id.txtMainDiscover);

        Animation animation = null;
        View cursor = null;
        // Each case makes exactly one cursor visible and builds its slide from the previous page's
        // offset. lastPage starts at 0, so the first call with page 0 builds no animation.
        switch (currentPage) {
            case 0:
                // For example, going from page 1 to page 0 on a 1080-pixel screen slides the now
                // cursor from 360 to 0.
                if (lastPage == 1)
                    animation = new TranslateAnimation(secondOffset, 0, 0, 0);
                else if (lastPage == 2)
                    animation = new TranslateAnimation(thirdOffset, 0, 0, 0);

                layMainMeCursor.setVisibility(View.INVISIBLE);
                txtMainMe.setSelected(false);

                layMainNowCursor.setVisibility(View.VISIBLE);
                cursor = layMainNowCursor;
                txtMainNow.setSelected(true);

                layMainDiscoverCursor.setVisibility(View.INVISIBLE);
                txtMainDiscover.setSelected(false);

                break;

            case 1:
                // For example, going from page 0 to page 1 slides the discover cursor from 180 to
                // 360 on a 1080-pixel screen.
                if (lastPage == 0)
                    animation = new TranslateAnimation(firstOffset, secondOffset, 0, 0);
                else if (lastPage == 2)
                    animation = new TranslateAnimation(thirdOffset, secondOffset, 0, 0);

                layMainMeCursor.setVisibility(View.INVISIBLE);
                txtMainMe.setSelected(false);

                layMainNowCursor.setVisibility(View.INVISIBLE);
                txtMainNow.setSelected(false);

                layMainDiscoverCursor.setVisibility(View.VISIBLE);
                cursor = layMainDiscoverCursor;
                txtMainDiscover.setSelected(true);
                break;

            case 2:

                // For example, going from page 1 to page 2 slides the me cursor from 360 to 720 on
                // a 1080-pixel screen.
                if (lastPage == 0)
                    animation = new TranslateAnimation(firstOffset, thirdOffset, 0, 0);
                else if (lastPage == 1)
                    animation = new TranslateAnimation(secondOffset, thirdOffset, 0, 0);

                layMainMeCursor.setVisibility(View.VISIBLE);
                cursor = layMainMeCursor;
                txtMainMe.setSelected(true);

                layMainNowCursor.setVisibility(View.INVISIBLE);
                txtMainNow.setSelected(false);

                layMainDiscoverCursor.setVisibility(View.INVISIBLE);
                txtMainDiscover.setSelected(false);
                break;

            // Any other position leaves both the cursor and the animation null, so nothing
            // animates.
            default:
                break;
        }
        // Recorded before animating, so the next selection starts from this page.
        lastPage = currentPage;

        if (animation != null) {
            // Fill-after keeps the cursor at its end position once the 300 ms slide ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
