/*
 * On a tap of a downloaded row's more area, converts the task at the captured position to an Audio
 * and opens an AudioMoreMenu with the adapter and the download activity.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

import com.garlanor.download.DownloadModel;
import com.garlanor.model.Audio;
import com.garlanor.view.AudioMoreMenu;

final class DownloadedMoreClickListener implements View.OnClickListener {

	private final int position;
	final DownloadedAudioAdapter adapter;

	DownloadedMoreClickListener(DownloadedAudioAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		DownloadModel task = adapter.tasks.get(position);
		Audio audio = task.toAudio();
		new AudioMoreMenu(adapter, this.adapter.activity, audio).show();
	}
}
