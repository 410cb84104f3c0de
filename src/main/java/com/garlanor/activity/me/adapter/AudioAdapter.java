/*
 * Binds MeCollectActivity's audio list to rows that show a one-based index, the name, a downloaded
 * mark and a selection bar. A row tap goes to AudioItemClickListener, which asks the activity to
 * play that position. A tap on the more area goes to AudioMoreClickListener, which opens an
 * AudioMoreMenu. Both read the shared audios and activity fields when fired. Both marks are
 * recomputed on every bind, so a recycled row never keeps another item's state.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.model.Audio;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class AudioAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can reach the activity.
	 */
	MeCollectActivity activity;
	List<Audio> audios;

	public AudioAdapter(List<Audio> audios, MeCollectActivity activity) {
		this.activity = activity;
		this.audios = audios;
	}

	/**
	 * Replaces the list without notifying the view.
	 */
	public final void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	@Override
	public final int getCount() {
		return audios.size();
	}

	@Override
	public final Object getItem(int position) {
		if (getCount() > 0) {
			return audios.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		AudioHolder holder;

		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(
					R.layout.item_audiolist, null);
			holder = new AudioHolder();
			holder.title = (TextView) view.findViewById(R.id.txtAudioTitle);
			holder.id = (TextView) view.findViewById(R.id.txtAudioId);
			holder.layout = (RelativeLayout) view.findViewById(R.id.layAudio);
			holder.bar = (ImageView) view.findViewById(R.id.imgAudioBar);
			holder.moreLayout = (RelativeLayout) view
					.findViewById(R.id.layAudioMore);
			holder.downloaded = (ImageView) view
					.findViewById(R.id.imgAudioDownloaded);
			view.setTag(holder);
		} else {
			holder = (AudioHolder) view.getTag();
		}

		Audio audio = audios.get(position);
		holder.title.setText(audio.getName());
		// Shows position plus one, so the first row reads 1.
		holder.id.setText(Integer.toString(position + 1));
		holder.moreLayout.setOnClickListener(new AudioMoreClickListener(this, position));
		holder.layout.setOnClickListener(new AudioItemClickListener(this, position));
		// Asks DownloadManager by the audio's URL on each bind. INVISIBLE rather than GONE keeps
		// the mark's space in the row.
		if (DownloadManager.getInstance(AppConfig.getContext()).isDownloaded(
				audio.getUrl())) {
			holder.downloaded.setVisibility(View.VISIBLE);
		} else {
			holder.downloaded.setVisibility(View.INVISIBLE);
		}

		// The boolean from refreshSelected alone decides whether the selection bar shows.
		if (audio.refreshSelected()) {
			holder.bar.setVisibility(View.VISIBLE);
		} else {
			holder.bar.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
