/*
 * Applies a timer choice. A positive millis starts FeatureTimer with that duration, while zero or
 * a negative value resets it.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

import com.garlanor.util.FeatureTimer;
import com.garlanor.view.ClockItem;

final class ClockClickListener implements View.OnClickListener {

	private final int position;
	final ClockAdapter adapter;

	ClockClickListener(ClockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ClockItem item = adapter.items.get(position);

		if (item.millis > 0L) {
			FeatureTimer.getInstance().start(item.millis);
		} else {
			FeatureTimer.getInstance().reset();
		}

		// Clears every flag before setting the tapped one, so exactly one item is selected
		// afterwards.
		for (int i = 0; i < adapter.items.size(); i++) {
			adapter.items.get(i).selected = false;
		}

		item.selected = true;
		this.adapter.notifyDataSetChanged();
		// Refreshes the dialog only after the list is redrawn, then dismisses it.
		adapter.dialog.refreshMeIndex();
		adapter.dialog.dismiss();
	}
}
