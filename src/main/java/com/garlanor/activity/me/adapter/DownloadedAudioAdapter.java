/*
 * Binds MeDownloadActivity's download tasks to the same row layout as the collected audio list,
 * with the index hidden. A row tap goes to DownloadedItemClickListener, which asks the activity to
 * play that position. A tap on the more area goes to DownloadedMoreClickListener, which converts
 * the task to an Audio and opens an AudioMoreMenu. Both read the shared tasks and activity fields
 * at click time.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.model.Audio;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class DownloadedAudioAdapter extends BaseAdapter {

	MeDownloadActivity activity;
	/**
	 * Package-visible so the click listeners can read the task at a position.
	 */
	List<DownloadModel> tasks;

	public DownloadedAudioAdapter(List<DownloadModel> tasks,
			MeDownloadActivity activity) {
		this.activity = activity;
		this.tasks = tasks;
	}

	/**
	 * Replaces the list without notifying, so follow it with notifyDataSetChanged.
	 */
	public final void setTasks(List<DownloadModel> tasks) {
		this.tasks = tasks;
	}

	@Override
	public final int getCount() {
		return tasks.size();
	}

	@Override
	public final Object getItem(int position) {
		if (getCount() > 0) {
			return tasks.get(position);
		}

		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		DownloadedAudioHolder holder;

		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(
					R.layout.item_audiolist, null);
			holder = new DownloadedAudioHolder();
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
			holder = (DownloadedAudioHolder) view.getTag();
		}

		DownloadModel task = tasks.get(position);
		holder.title.setText(task.getName());
		// GONE because this list shows no numbering.
		holder.id.setVisibility(View.GONE);
		// Converted so the selection bar below can be decided the same way as in the collected
		// list.
		Audio audio = task.toAudio();
		holder.moreLayout.setOnClickListener(new DownloadedMoreClickListener(
				this, position));
		holder.layout.setOnClickListener(new DownloadedItemClickListener(this,
				position));

		// Unlike AudioAdapter, this asks about the task itself rather than a URL, and hides the
		// mark with GONE.
		if (DownloadManager.getInstance(AppConfig.getContext())
				.isAudioDownloaded(task)) {
			holder.downloaded.setVisibility(View.VISIBLE);
		} else {
			holder.downloaded.setVisibility(View.GONE);
		}

		if (audio.refreshSelected()) {
			holder.bar.setVisibility(View.VISIBLE);
		} else {
			holder.bar.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
