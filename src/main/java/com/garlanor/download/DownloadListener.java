package com.garlanor.download;

import android.content.Intent;

import com.garlanor.util.Analytics;

/**
 * Turns task events into "com.garlanor.DownloadManager" broadcasts and moves tasks between the
 * manager's lists.
 */
final class DownloadListener implements DownloadTaskListener {
	final DownloadManager owner;

	DownloadListener(DownloadManager manager) {
		owner = manager;
	}
	
	@Override
	public final void onStart(DownloadTask task) {
		task.getAudio().setStatus(DownloadStatus.DOWNING.getCode());
		Intent intent = new Intent("com.garlanor.DownloadManager");
		intent.putExtra("type", 0);
		intent.putExtra("data", task.getAudio());
		owner.context.sendBroadcast(intent);
	}
	
	@Override
	public final void onError(DownloadTask task, Throwable throwable) {
		// A DownloadException, such as "file_done" when the target file already has the full size,
		// is handled as a finished download.
		if (throwable == null || !(throwable instanceof DownloadException)) {
			Intent intent = new Intent("com.garlanor.DownloadManager");
			boolean taskException;
			// DownloadFileException comes from a cancel. An audio listed in pendingAudios (deleted
			// while running) is taken off it and left alone; any other task is stopped (once) as
			// PAUSE and broadcast as type 3.
			if (throwable != null && (throwable instanceof DownloadFileException)) {
				if (owner.pendingAudios.remove(task.getAudio())) {
					return;
				}
				task.getAudio().setStatus(DownloadStatus.PAUSE.getCode());
				intent.putExtra("type", 3);
				owner.runningTasks.remove(task);
				if (!owner.stoppedTasks.contains(task)) owner.stoppedTasks.add(task);
				owner.downloadDao.updateTask(task.getAudio());
			} else {
				final int refer = task.getReferCount();
				final long audioId = task.getAudio().getAudioId();
				Analytics.getInstance().log("download_exception", 
						"type", throwable.getMessage(), 
						"refer", refer, 
						"audio_id", audioId);
				taskException = throwable instanceof DownloadTaskException;
				// Retry with a fresh task unless storage is the problem or retries are used up
				if (!taskException && task.getReferCount() < 3) {
					owner.runningTasks.remove(task);
					DownloadTask futureTask = owner.createTask(task.getAudio());
					// Counts 0, 1 and 2 are retried, so an audio gets up to four attempts. From
					// count 2 on, DownloadTask uses the second address.
					futureTask.setReferCount(task.getReferCount() + 1);
					owner.taskQueue.offer(futureTask);
					return;
				}
				task.getAudio().setStatus(DownloadStatus.ERROR.getCode());
				owner.runningTasks.remove(task);
				owner.stoppedTasks.add(task);
				task.resetReferCount();
				// Type 11 is sent for DownloadTaskException, such as no free space. Type 9 is sent
				// for other errors once retries are used up.
				if (taskException) {
					intent.putExtra("type", 11);
				} else {
					intent.putExtra("type", 9);
				}
				owner.downloadDao.updateTask(task.getAudio());
			}
			intent.putExtra("data", task.getAudio());
			owner.context.sendBroadcast(intent);
			return;
		}
		owner.onTaskFinished(task);
		return;
	}
	
	@Override
	public final void onFinish(DownloadTask task) {
		owner.onTaskFinished(task);
	}
}
