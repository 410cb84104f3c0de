/*
 * Handles the collected row by asking CollectionManager to remove the menu's audio, passing a
 * CancelCollectCallback that closes the menu when the request finishes.
 */
package com.garlanor.view;

import android.view.View;

import com.garlanor.util.CollectionManager;

final class CancelCollectClickListener implements View.OnClickListener {
	final AudioMoreMenu owner;

	CancelCollectClickListener(AudioMoreMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		CollectionManager.getInstance().removeFromCollection(this.owner.audio,
				new CancelCollectCallback(this));
	}
}
