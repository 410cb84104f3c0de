/*
 * Group click handler for the search results. It consumes every group click by returning true, so
 * tapping a group header never expands or collapses it.
 */
package com.garlanor.activity.album;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final SearchActivity activity;

    SearchGroupClickListener(SearchActivity searchactivity) {
        this.activity = searchactivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }
}
