/*
 * Click listener on the search tab that starts the search activity from the main activity, with no
 * extras.
 */
package com.garlanor.activity.main;

import android.content.Intent;
import android.view.View;

import com.garlanor.activity.album.SearchActivity;

final class SearchOpenListener implements View.OnClickListener {

    final MainActivity activity;

    SearchOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent searchIntent = new Intent(activity, SearchActivity.class);
        activity.startActivity(searchIntent);
    }
}
