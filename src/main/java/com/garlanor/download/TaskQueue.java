/*
 * Holds pending DownloadTasks in a LinkedList in offer order. take() polls it once a second and
 * hands out a task only while the owning manager's runningTasks is empty.
 */
package com.garlanor.download;

import java.util.LinkedList;
import java.util.Queue;

final class TaskQueue {
	final DownloadManager owner;
	private Queue<DownloadTask> queue;
	
	public TaskQueue(DownloadManager owner) {
		this.owner = owner;
		queue = new LinkedList<DownloadTask>();
	}
	
	public final boolean remove(DownloadTask task) {
		return queue.remove(task);
	}
	
	public final DownloadTask getTask(int index) {
		// An index at or past the end returns null instead of throwing.
		return index >= size() ? null : ((LinkedList<DownloadTask>)this.queue).get(index);
	}
	
	public final void offer(DownloadTask task) {
		queue.offer(task);
	}
	
	public final Queue<DownloadTask> getQueue() {
		return this.queue;
	}
	
	// Blocks until no task is running and a queued task is available.
	public final DownloadTask take() {
		while (true) {
			if (owner.runningTasks.size() <= 0) {
				DownloadTask task = queue.poll();
				if (task != null) {
					return task;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final int size() {
		return queue.size();
	}
}
