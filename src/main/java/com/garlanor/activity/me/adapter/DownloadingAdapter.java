/*
 * Shows MeDownloadActivity's queued download tasks. While a task is downloading, its row shows a
 * progress bar; otherwise it shows a status message. Taps on the title, the status text or the
 * progress area all go through toggleTask, which picks a DownloadManager call from the task's
 * status. The more icon opens a delete confirmation, and confirming removes the task through
 * DeleteConfirmCallback. The listeners capture only the position and read the shared tasks list
 * when fired.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadStatus;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class DownloadingAdapter extends BaseAdapter {

	MeDownloadActivity activity;
	List<DownloadModel> tasks;

	public DownloadingAdapter(List<DownloadModel> tasks,
			MeDownloadActivity activity) {
		this.activity = activity;
		this.tasks = tasks;
	}

	/**
	 * Picks the call by status. PAUSE or ERROR tasks go to prepareStoppedTask, and DOWNING or
	 * PREPARE tasks go to DownloadManager.toggleTask. Any other status, such as DOWNED, does
	 * nothing. Nothing here redraws the list.
	 */
	public final void toggleTask(int position) {
		DownloadModel task = tasks.get(position);
		int status = task.getStatus();

		if (status == DownloadStatus.PAUSE.getCode()
				|| status == DownloadStatus.ERROR.getCode()) {
			DownloadManager.getInstance(AppConfig.getContext()).prepareStoppedTask(task);
		} else if (status == DownloadStatus.DOWNING.getCode()
				|| status == DownloadStatus.PREPARE.getCode()) {
			DownloadManager.getInstance(AppConfig.getContext()).toggleTask(task);
		}
	}

	/**
	 * Replaces the list without notifying the view.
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
		if (getCount() > 0)
			return tasks.get(position);
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		DownloadingHolder holder;

		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(
					R.layout.item_downloading, null);
			holder = new DownloadingHolder();
			holder.title = (TextView) view.findViewById(R.id.txtAudioTitle);
			holder.state = (TextView) view.findViewById(R.id.txtAudioState);
			holder.progressText = (TextView) view
					.findViewById(R.id.txtDownloading);
			holder.seekLayout = (RelativeLayout) view
					.findViewById(R.id.layDownloadingSeekBar);
			holder.layout = (RelativeLayout) view
					.findViewById(R.id.layDownloading);
			holder.seekBar = (SeekBar) view.findViewById(R.id.sbDownloading);
			holder.moreIcon = (ImageView) view
					.findViewById(R.id.imgDownloadingMore);
			// Disabled once at inflation, so the bar only displays progress and can't be dragged.
			holder.seekBar.setEnabled(false);
			view.setTag(holder);
		} else {
			holder = (DownloadingHolder) view.getTag();
		}

		DownloadModel task = tasks.get(position);
		holder.title.setText(task.getName());

		// Only DOWNING shows the progress area; every other status shows the message instead.
		if (task.getStatus() != DownloadStatus.DOWNING.getCode()) {
			holder.state.setVisibility(View.VISIBLE);
			holder.seekLayout.setVisibility(View.GONE);
		} else {
			holder.state.setVisibility(View.GONE);
			holder.seekLayout.setVisibility(View.VISIBLE);
		}

		if (task.getStatus() == DownloadStatus.PREPARE.getCode()) {
			holder.state.setText("等待下载...");
		} else if (task.getStatus() == DownloadStatus.DOWNING.getCode()) {
			// The max comes from DownloadModel, so getProgress is read on that same scale.
			holder.seekBar.setMax(DownloadModel.getMaxProgress());
			holder.seekBar.setProgress(task.getProgress());
		} else if (task.getStatus() == DownloadStatus.PAUSE.getCode()) {
			holder.state.setText("暂停中，点击继续下载");
		} else if (task.getStatus() == DownloadStatus.ERROR.getCode()) {
			holder.state.setText("下载失败，点击重新下载");
		} else if (task.getStatus() == DownloadStatus.DOWNED.getCode()) {
			holder.state.setText("下载完成");
		}

		holder.moreIcon.setOnClickListener(new DownloadingDeleteClickListener(
				this, position));
		holder.layout.setOnClickListener(new DownloadingRowClickListener(this,
				position));
		holder.title.setOnClickListener(new DownloadingTitleClickListener(this,
				position));
		holder.state.setOnClickListener(new DownloadingStateClickListener(this,
				position));
		holder.seekLayout
				.setOnClickListener(new DownloadingSeekBarClickListener(this,
						position));

		// Joins the downloaded size text and the total size text with " / ". It is set on every
		// bind, whatever the status.
		String progressString = task.getDownloadedSizeText() + " / "
				+ task.getTotalSizeText();
		holder.progressText.setText(progressString);
		return view;
	}
}
