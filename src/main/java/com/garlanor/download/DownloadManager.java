/*
 * Runs downloads one at a time on its own thread. addTask and the prepare and resume paths create
 * a DownloadTask, add it to the store and offer it to taskQueue; run() takes each task, adds it to
 * runningTasks and executes it. Tasks move between taskQueue, runningTasks and stoppedTasks, and
 * each move updates the audio's status and store row. Most moves also send a
 * "com.garlanor.DownloadManager" broadcast with an int "type" and the audio as "data".
 * DownloadListener reports task outcomes back into these lists, and the commands that change them
 * are synchronized on the manager.
 */
package com.garlanor.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garlanor.database.DownloadStore;
import com.garlanor.player.Track;
import com.garlanor.task.AudioGetApi;
import com.garlanor.util.AppConfig;
import com.garlanor.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DownloadManager extends Thread {
	/**
	 * Singleton kept until onFinish clears it.
	 */
	private static DownloadManager instance;
	/**
	 * Set true in onStart before the thread starts and false in onFinish; run() checks it before
	 * each take.
	 */
	private volatile Boolean running = false;
	/**
	 * Audios deleted while their task was running. When that task's cancel arrives,
	 * DownloadListener.onError removes the entry and skips the pause handling.
	 */
	List<DownloadModel> pendingAudios = new ArrayList<DownloadModel>();
	Context context;
	TaskQueue taskQueue;
	List<DownloadTask> runningTasks;
	List<DownloadTask> stoppedTasks;
	DownloadStore downloadDao;
	
	private DownloadManager(Context context) {
		this.context = context;
		taskQueue = new TaskQueue(this);
		runningTasks = new ArrayList<DownloadTask>();
		stoppedTasks = new ArrayList<DownloadTask>();
		downloadDao = new DownloadStore(context);
	}
	
	/**
	 * The context from the first call is used for the manager's whole life; contexts passed later
	 * are ignored until onFinish resets the instance.
	 */
	public synchronized static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}
	
	public static Boolean isDownloaded(String url) {
		return DownloadUtils.isFileComplete(url);
	}

	/**
	 * Prefers the file under the old download directory (index 1) when it exists; otherwise
	 * returns the path under the current directory (index 0), whether or not that file exists.
	 */
	public static String getLocalPath(String url) {
		String[] downloadPaths = DownloadUtils.getLocalPaths(url);
		File downloadFile = new File(downloadPaths[1]);
		if (downloadFile.exists()) {
			return downloadFile.getAbsolutePath();
		} else {
			return new File(downloadPaths[0]).getAbsolutePath();
		}
	}
	
	/**
	 * Cancelling makes the task's onPostExecute report a DownloadFileException. DownloadListener
	 * then finds the task already in stoppedTasks, and its contains check keeps it from being
	 * added twice.
	 */
	private synchronized void pauseTask(DownloadTask task) {
		if (task != null) {
			task.onCancelled();
			runningTasks.remove(task);
			task.getAudio().setStatus(DownloadStatus.PAUSE.getCode());
			stoppedTasks.add(task);
			downloadDao.updateTask(task.getAudio());
		}
	}
	
	public static Boolean isAudioDownloaded(DownloadModel audio) {
		return audio == null ? false : DownloadUtils.isFileComplete(audio.getUrl());
	}

	/**
	 * A task runs only once, so a stopped task is replaced by a new one for the same audio. The
	 * old task is dropped from stoppedTasks, and createTask adds the audio to the store again
	 * before it is queued with a type 5 broadcast.
	 */
	private synchronized void prepareTask(DownloadTask task) {
		if (task != null) {
			stoppedTasks.remove(task);
			task.getAudio().setStatus(DownloadStatus.PREPARE.getCode());
			DownloadTask futureTask = createTask(task.getAudio());
			taskQueue.offer(futureTask);
			Intent intent = new Intent("com.garlanor.DownloadManager");
			intent.putExtra("type", 5);
			intent.putExtra("data", task.getAudio());
			context.sendBroadcast(intent);
			downloadDao.updateTask(task.getAudio());
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a task still in runningTasks has its store row deleted here.
	 */
	private synchronized void removeRunningTask(DownloadTask task) {
		if (runningTasks.contains(task)) {
			downloadDao.deleteTask(task.getAudio());
			runningTasks.remove(task);
		}
	}

	/**
	 * Each queued task is moved to stoppedTasks as PAUSE with its own type 3 broadcast, and then
	 * the queue is emptied. Running tasks are paused through pauseTask.
	 */
	private synchronized void pauseAll() {
		if (taskQueue.size() > 0) {
			LinkedList<DownloadTask> queue = (LinkedList<DownloadTask>) taskQueue.getQueue();
			for (int i = 0; i < queue.size(); i++) {
				DownloadTask queuedTask = queue.get(i);
				queuedTask.getAudio().setStatus(DownloadStatus.PAUSE.getCode());
				stoppedTasks.add(queuedTask);
				Intent intent = new Intent("com.garlanor.DownloadManager");
				intent.putExtra("type", 3);
				intent.putExtra("data", queuedTask.getAudio());
				context.sendBroadcast(intent);
				downloadDao.updateTask(queuedTask.getAudio());
			}
			queue.clear();
		}
		for (int j = 0; j < runningTasks.size(); j++) {
			DownloadTask runningTask = runningTasks.get(j);
			if (runningTask != null) {
				pauseTask(runningTask);
			}
		}
	}
	
	/**
	 * Sets the audio to PREPARE before the store insert, so the stored row starts in that state. A
	 * failed insert is printed and ignored, and a task is still returned, each with its own
	 * listener.
	 */
	final DownloadTask createTask(DownloadModel audio) {
		DownloadListener listener = new DownloadListener(this);
		audio.setStatus(DownloadStatus.PREPARE.getCode());
		try {
			downloadDao.addTask(audio);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DownloadTask(context, audio, listener);
	}
	
	public final int saveContent(Track track) {
		return downloadDao.updateItemContent(track);
	}
	
	/**
	 * A Thread object can be started only once, which is why DownloadService checks isRunning and
	 * addTask checks isAlive before calling this.
	 */
	public final void onStart() {
		running = true;
		start();
		// Unfinished tasks from the store come back as stopped tasks, not queued ones. They wait
		// for a resume or prepare command. An audio that addTask has just queued stays queued.
		List<DownloadModel> unfinishTasks = downloadDao.getUnfinishedTasks();
		if (unfinishTasks != null && unfinishTasks.size() > 0) {
			for (int i = 0; i < unfinishTasks.size(); i++) {
				if (isTaskQueued(unfinishTasks.get(i))) continue;
				DownloadTask task = createTask(unfinishTasks.get(i));
				task.getAudio().setStatus(DownloadStatus.PAUSE.getCode());
				downloadDao.updateTask(task.getAudio());
				stoppedTasks.add(task);
			}
		}
	}
	
	/**
	 * Only a task still in runningTasks is completed, so a task that was paused or deleted first
	 * is ignored here.
	 */
	public final synchronized void onTaskFinished(DownloadTask task) {
		if (runningTasks.contains(task)) {
			task.getAudio().setStatus(DownloadStatus.DOWNED.getCode());
			downloadDao.updateTask(task.getAudio());
			final String audioUrl = task.getAudio().getUrl();
			int audioId = task.getAudio().getAudioId();
			// Looks up the audio by its id. The callback stores the returned content on the
			// row with this URL.
			AudioGetApi.requestAudioGet(audioId, new AudioResolveCallback(this, audioUrl));
			runningTasks.remove(task);
			Intent intent = new Intent("com.garlanor.DownloadManager");
			intent.putExtra("type", 1);
			intent.putExtra("data", task.getAudio());
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Checks that the SD card is mounted, then that it is writable. It then caps queued, running
	 * and stopped tasks at 100 in total; e.g. 2 queued, 1 running and 97 stopped reaches 100, so
	 * the add is refused with a toast.
	 */
	public final void addTask(DownloadModel audio) {
		if (!StorageUtil.isSdCardMounted()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		} else if (!StorageUtil.isSdCardWritable()) {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}
		int totalQueue = taskQueue.size() + runningTasks.size() + stoppedTasks.size();
		if (totalQueue >= 100) {
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
			return;
		}
		DownloadTask task = createTask(audio);
		audio = task.getAudio();
		Intent intent = new Intent("com.garlanor.DownloadManager");
		intent.putExtra("type", 6);
		audio.setStatus(DownloadStatus.PREPARE.getCode());
		intent.putExtra("data", audio);
		context.sendBroadcast(intent);
		// The task is queued before the thread starts, so onStart sees it as queued and run()
		// finds it on its first take.
		taskQueue.offer(task);
		if (!isAlive()) {
			onStart();
		}
	}

	public final void onFinish() {
		running = false;
		pauseAll();
		if (this != null) {
			try {
				stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A thread starts only once, so the next getInstance builds a new manager.
		instance = null;
	}

	public final void loadContent(Track track) {
		downloadDao.loadContent(track);
	}
	
	// Running and queued tasks are compared.
	public final boolean isTaskQueued(DownloadModel audio) {
		// An audio found only in stoppedTasks returns false.
		boolean queued = false;
		for (int i = 0; i < runningTasks.size(); i++) {
			if (runningTasks.get(i).getAudio().equals(audio)) {
				queued = true;
				break;
			}
		}
		if (!queued) {
			for (int j = 0; j < taskQueue.size(); j++) {
				if (taskQueue.getTask(j).getAudio().equals(audio)) queued = true;
			}
		}
		return queued;
	}

	public final boolean isRunning() {
		return running;
	}
	
	/**
	 * Reads store rows, not the in-memory task lists.
	 */
	public final List<DownloadModel> getAllTasks() {
		return downloadDao.getUnfinishedTasks();
	}
	
	/**
	 * A running task is paused. A queued task in PREPARE moves to stoppedTasks as PAUSE with a
	 * type 3 broadcast. A queued task already in PAUSE is set back to PREPARE and stays queued
	 * with a type 5 broadcast. An audio found only in stoppedTasks is left unchanged.
	 */
	public final synchronized void toggleTask(DownloadModel audio) {
		for (int i = 0; i < runningTasks.size(); i++) {
			DownloadTask task = runningTasks.get(i);
			if (task != null && task.getAudio().equals(audio)) {
				pauseTask(task);
				return;
			}
		}
		if (taskQueue.size() > 0) {
			LinkedList<DownloadTask> queue = (LinkedList<DownloadTask>) taskQueue.getQueue();
			for (int i = 0; i < queue.size(); i++) {
				DownloadTask task = queue.get(i);
				if (task.getAudio().equals(audio)) {
					if (task.getAudio().getStatus() == DownloadStatus.PREPARE.getCode()) {
						queue.remove(task);
						stoppedTasks.add(task);
						task.getAudio().setStatus(DownloadStatus.PAUSE.getCode());
						Intent intent = new Intent("com.garlanor.DownloadManager");
						intent.putExtra("type", 3);
						intent.putExtra("data", task.getAudio());
						context.sendBroadcast(intent);
						downloadDao.updateTask(task.getAudio());
					} else if (task.getAudio().getStatus() == DownloadStatus.PAUSE.getCode()) {
						task.getAudio().setStatus(DownloadStatus.PREPARE.getCode());
						Intent intent = new Intent("com.garlanor.DownloadManager");
						intent.putExtra("type", 5);
						intent.putExtra("data", task.getAudio());
						context.sendBroadcast(intent);
						downloadDao.updateTask(task.getAudio());
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Finished rows whose file is missing or empty are deleted from the store as a side effect;
	 * isFileComplete also deletes any zero-length file it finds.
	 */
	public final List<DownloadModel> getDownloadedList() {
		List<DownloadModel> finisheds = downloadDao.getFinishedTasks();
		List<DownloadModel> list = new ArrayList<DownloadModel>();
		int size = finisheds.size();
		for (int i = 0; i < size; i++) {
			DownloadModel finishedAudio = finisheds.get(i);
			String fileUrl = finishedAudio.getUrl();
			if (!DownloadUtils.isFileComplete(fileUrl)) {
				downloadDao.deleteTask(finishedAudio);
			} else {
				list.add(finishedAudio);
			}
		}
		return list;
	}
	
	public final synchronized void deleteTask(DownloadModel audio) {
		synchronized (this) {
			// A running task is cancelled and its row deleted; then, as for the others, type 4 is
			// broadcast and the files are removed.
			for (int i = 0; i < runningTasks.size(); i++) {
				DownloadTask task = runningTasks.get(i);
				if (task != null && task.getAudio().equals(audio)) {
					// The audio is recorded before the cancel, so DownloadListener.onError
					// recognises this cancel and does not add the task back as paused.
					pendingAudios.add(task.getAudio());
					task.onCancelled();
					removeRunningTask(task);
					break;
				}
			}
			for (int i = 0; i < taskQueue.size(); i++) {
				DownloadTask delTask = taskQueue.getTask(i);
				if (delTask != null && delTask.getAudio().equals(audio)) {
					taskQueue.remove(delTask);
				}
			}
			for (int i = 0; i < stoppedTasks.size(); i++) {
				DownloadTask stoppedTask = stoppedTasks.get(i);
				if (stoppedTask != null && stoppedTask.getAudio().equals(audio)) {
					stoppedTasks.remove(stoppedTask);
				}
			}
			Intent intent = new Intent("com.garlanor.DownloadManager");
			intent.putExtra("type", 4);
			intent.putExtra("data", audio);
			context.sendBroadcast(intent);
			try {
				downloadDao.deleteTask(audio);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Both the finished file and its ".download" partial file are deleted.
				File dir = new File(AppConfig.get("gPathDownload"));
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String originFilename = DownloadUtils.getFileName(audio.getUrl());
				File originFile = new File(dir, originFilename);
				File tmpFile = new File(dir, originFilename + ".download");
				if (originFile.exists()) {
					originFile.delete();
				}
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every stopped task whose audio matches is passed to prepareTask to be requeued.
	 */
	public final synchronized void prepareStoppedTask(DownloadModel audio) {
		for (int i = 0; i < stoppedTasks.size(); i++) {
			DownloadTask task = stoppedTasks.get(i);
			if (task != null && task.getAudio().equals(audio)) {
				prepareTask(task);
			}
		}
	}
	
	/**
	 * Works as a toggle. A running task for the audio is paused; otherwise the first matching
	 * stopped task is requeued.
	 */
	public final synchronized void resumeTask(DownloadModel audio) {
		for (int i = 0; i < runningTasks.size(); i++) {
			DownloadTask task = runningTasks.get(i);
			if (task != null && task.getAudio().equals(audio)) {
				pauseTask(task);
				return;
			}
		}
		for (int i = 0; i < stoppedTasks.size(); i++) {
			DownloadTask task = stoppedTasks.get(i);
			if (task != null && task.getAudio().equals(audio)) {
				prepareTask(task);
				break;
			}
		}
	}
	
	@Override
	public final void run() {
		super.run();
		while (running) {
			try {
				DownloadTask task = taskQueue.take();
				synchronized (this) {
					runningTasks.add(task);
				}
				task.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
