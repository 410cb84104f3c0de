/*
 * Receives the result of removing an audio from the collection; either outcome closes the menu,
 * reached through owner.owner, and on success a MeCollectActivity host is first told to refresh
 * its list.
 */
package com.garlanor.view;

import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.util.CollectionListener;

final class CancelCollectCallback implements CollectionListener {
    final CancelCollectClickListener owner;

    CancelCollectCallback(CancelCollectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        this.owner.owner.dialog.dismiss();
    }

    @Override
    public final void onSuccess() {
        if (this.owner.owner.context.getClass() == MeCollectActivity.class)
            ((MeCollectActivity) this.owner.owner.context).refresh();
        this.owner.owner.dialog.dismiss();
    }
}
