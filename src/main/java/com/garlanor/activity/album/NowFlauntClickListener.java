/*
 * Click listener that forwards every click to the static NowActivity.requestSignin with its
 * activity, the same call the sign listener makes.
 */
package com.garlanor.activity.album;

import android.view.View;

/**
 * Any click on this view signs the user in, the same as the sign image.
 */
final class NowFlauntClickListener implements android.view.View.OnClickListener {
    final NowActivity activity;

    NowFlauntClickListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void onClick(View view) {
        NowActivity.requestSignin(activity);
    }
}
