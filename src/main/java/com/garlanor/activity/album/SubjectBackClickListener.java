/*
 * Passes a click on the attached view to SubjectListActivity.goBack, which broadcasts a return and
 * finishes the page.
 */
package com.garlanor.activity.album;

import android.view.View;

final class SubjectBackClickListener implements View.OnClickListener {

    final SubjectListActivity activity;

    SubjectBackClickListener(final SubjectListActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onClick(final View v) {
        activity.goBack();
    }
}
