package com.garlanor.activity.album.adapter;

import android.content.Intent;
import android.view.View;

import com.garlanor.task.resp.AlbumIndexInnerResponse;

/**
 * Handles a Discover section's more button by broadcasting a workflow intent to the main page.
 * Type 3 asks for the subject list; any other type asks for an album list, passing that type and
 * the section title.
 */
final class DiscoverItemClickListener implements View.OnClickListener {
    final DiscoverAdapter adapter;
    private final AlbumIndexInnerResponse response;

    DiscoverItemClickListener(DiscoverAdapter adapter,
            AlbumIndexInnerResponse inResponse) {
        this.adapter = adapter;
        this.response = inResponse;
    }

    @Override
    public final void onClick(View view) {
        int type = response.getType();
        // The type 3 intent carries no extras beyond page and action.
        if (type == 3) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "subjectlist");
            adapter.context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "albumlist");
            intent.putExtra("type", type);
            intent.putExtra("title", response.getTitle());
            // The subject id is fixed at 1 on this path; among the listeners here, only
            // SubjectItemClickListener sends the id of an actual subject.
            intent.putExtra("subjectId", 1);
            adapter.context.sendBroadcast(intent);
        }
    }
}
