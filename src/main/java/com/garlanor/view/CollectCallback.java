/*
 * Completion listener for adding an audio to the collection; success and failure both just dismiss
 * the menu, with no refresh of the host screen.
 */
package com.garlanor.view;

import com.garlanor.util.CollectionListener;

final class CollectCallback implements CollectionListener {
	final CollectClickListener owner;

	CollectCallback(CollectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure() {
		this.owner.owner.dialog.dismiss();
	}

	@Override
	public final void onSuccess() {
		this.owner.owner.dialog.dismiss();
	}
}
