/*
 * Play-all listener for the collection page. It reads the activity's collectList and adapter
 * fields directly, starts playback at index 0, then calls notifyDataSetChanged so the list
 * redraws.
 */
package com.garlanor.activity.me;

import android.view.View;

final class CollectPlayAllListener implements View.OnClickListener {

	final MeCollectActivity activity;

	CollectPlayAllListener(MeCollectActivity paramMeCollect) {
		this.activity = paramMeCollect;
	}

	/**
	 * Does nothing on an empty list. Otherwise it starts playback from the first item and redraws.
	 */
	@Override
	public final void onClick(View paramView) {
		if (this.activity.collectList.size() > 0) {
			this.activity.playFromPosition(0);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
