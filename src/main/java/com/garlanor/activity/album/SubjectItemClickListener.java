/*
 * Turns a tap on a subject row into an "albumlist" broadcast on "com.garlanor.workflow", carrying
 * the subject's name as title, its id and a type of 3.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlanor.model.Subject;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectListActivity activity;

    SubjectItemClickListener(final SubjectListActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view,
            final int position, final long id) {

        // The row is looked up through the adapter by position.
        Subject subject = activity.subjectAdapter.getSubject(position);
        // A position with no subject is ignored, so no broadcast is sent.
        if (subject == null) {
            return;
        }
        // 发送通信
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.subjectlist");
        intent.putExtra("action", "albumlist");
        intent.putExtra("type", 3);
        intent.putExtra("title", subject.getName());
        intent.putExtra("subjectId", subject.getId());
        activity.sendBroadcast(intent);

    }

}
