package com.garlanor.activity.album.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlanor.model.Subject;

/**
 * Handles taps on a Discover row's subject grid. It broadcasts a workflow intent for the album
 * list of the tapped subject, with type 3, the subject's name as title and its id. DiscoverAdapter
 * supplies only the context for the broadcast.
 */
final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverAdapter adapter;
    private final SubjectAdapter subjectAdapter;

    SubjectItemClickListener(DiscoverAdapter adapter, SubjectAdapter subjectAdapter) {
        this.adapter = adapter;
        this.subjectAdapter = subjectAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Subject subject = subjectAdapter.getSubject(index);
        // Null only when the subject list is empty, and then no broadcast is sent.
        if (subject != null) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "albumlist");
            // Type 3 is the value the Discover more button sends to the subject list rather than
            // to an album list.
            intent.putExtra("type", 3);
            intent.putExtra("title", subject.getName());
            intent.putExtra("subjectId", subject.getId());
            adapter.context.sendBroadcast(intent);
        }
    }
}
