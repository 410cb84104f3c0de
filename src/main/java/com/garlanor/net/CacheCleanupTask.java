/*
 * Runs FileCache.clearExpired on the background thread the FileCache constructor starts.
 */
package com.garlanor.net;

final class CacheCleanupTask implements Runnable {
	final FileCache cache;

	CacheCleanupTask(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		cache.clearExpired();
	}
}
