/*
 * Click listener holding its NowActivity and passing each click to the static requestSignin, the
 * same call NowFlauntClickListener makes.
 */
package com.garlanor.activity.album;

import android.view.View;

/**
 * Any click on this view signs the user in (now_signin) and opens the sign dialog.
 */
final class NowSignClickListener implements android.view.View.OnClickListener {
    final NowActivity activity;

    NowSignClickListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void onClick(View view) {
        NowActivity.requestSignin(activity);
    }
}
