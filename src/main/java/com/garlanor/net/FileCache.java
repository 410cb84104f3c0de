/*
 * Stores text replies as files named by key in the directory AppConfig holds under gPathCache,
 * with a lazily created single instance. Creating it starts a thread that deletes files older than
 * twelve days; read applies a per-call age limit and remove deletes one entry.
 */
package com.garlanor.net;

import android.util.Log;

import com.garlanor.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileCache {
	private File cacheDir;
	private static FileCache instance = null;

	public static FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private FileCache() {
		this.cacheDir = new File(AppConfig.get("gPathCache"));
		new Thread(new CacheCleanupTask(this)).start();
	}

	private File fileFor(String key) {
		return new File(this.cacheDir, key);
	}

	public final String read(String key, long timeoutSeconds) {
		String result = null;

		File f = fileFor(key);
		if (f != null && f.exists() && f.isFile()) {
			long dt = System.currentTimeMillis() - f.lastModified();
			// A negative timeout disables the age check; otherwise whole-second age must be below
			// it. Example: a 5400-second-old file with timeout 3600 yields null.
			if (timeoutSeconds < 0 || (dt / 1000) < timeoutSeconds) {
				try {
					byte[] buffer = new byte[1024];
					FileInputStream is = new FileInputStream(f);
					// collect all bytes first so multi-byte characters are not split at buffer edges
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int count;
					do {
						count = is.read(buffer);
						if (count == -1)
							break;
						bos.write(buffer, 0, count);
					} while (count != -1);
					is.close();

					result = bos.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public final void write(String key, String value) {
		if (!this.cacheDir.exists()) {
			// mkdir creates only the last directory level.
			this.cacheDir.mkdir();
		}

		File f = fileFor(key);
		// Overwrites any existing file for the key.
		try (FileOutputStream os = new FileOutputStream(f, false)) {
			os.write(value.getBytes());
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void clearExpired() {
		// files expire after 12 days
		long exp = 12 * 24 * 3600000L;

		long now = System.currentTimeMillis();
		File dir = this.cacheDir;
		File files[] = dir.listFiles();

		if (files != null) {
			for (File f : files) {
				// Absolute difference, so files stamped more than twelve days in the future are
				// deleted too.
				long dt = f.lastModified() - now;
				if (dt < 0) {
					dt = dt * (-1);
				}
				if (dt > exp) {
					Log.w("FileCache", "delete:" + f.getAbsolutePath());
					f.delete();
				}
			}
		}
	}

	public final void remove(String key) {
		File f = new File(cacheDir, key);
		f.delete();
	}
}
