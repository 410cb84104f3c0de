package com.garlanor.activity.album;

import android.view.View;

/**
 * Any click on this view reloads the now page, the same as refresh.
 */
final class NowRetryClickListener implements android.view.View.OnClickListener {
    final NowActivity activity;

    NowRetryClickListener(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.reload();
    }
}
