/*
 * On a row tap, asks the collect activity to play from the captured position, then redraws the
 * list so the selection bars follow the new state.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

final class AudioItemClickListener implements View.OnClickListener {

	private final int position;
	final AudioAdapter adapter;

	AudioItemClickListener(AudioAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.playFromPosition(position);
		this.adapter.notifyDataSetChanged();
	}
}
