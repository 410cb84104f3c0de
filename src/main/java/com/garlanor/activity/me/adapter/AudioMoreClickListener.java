/*
 * On a tap of a row's more area, takes the audio at the captured position from the adapter's list
 * and opens an AudioMoreMenu built from the adapter, the activity and that audio.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

import com.garlanor.model.Audio;
import com.garlanor.view.AudioMoreMenu;

final class AudioMoreClickListener implements View.OnClickListener {
	
	private final int position;
	final AudioAdapter adapter;
	
	AudioMoreClickListener(AudioAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Audio audio = adapter.audios.get(position);
		new AudioMoreMenu(adapter, adapter.activity, audio).show();
	}
}
