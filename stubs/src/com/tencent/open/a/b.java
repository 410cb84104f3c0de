// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.b), which no
// registry serves: the file logger's configuration. Written from its callers f and a.
package com.tencent.open.a;

import java.io.File;

/** Where and how the file logger a writes. */
public class b {

	private final File file;
	private final int bufferSize;
	private final String threadName;
	private final int threadPriority;

	/**
	 * @param file the log file
	 * @param maxFileSize, tag, keepMillis, suffix, flushInterval the SDK's file rotation settings;
	 *        the stand-in writes one file and keeps no rotation
	 * @param bufferSize characters buffered before a write is requested
	 * @param threadName name of the logger thread
	 * @param threadPriority priority of the logger thread (android.os.Process)
	 */
	public b(File file, int maxFileSize, int bufferSize, String threadName, String tag, long keepMillis,
			int threadPriority, String suffix, long flushInterval) {
		this.file = file;
		this.bufferSize = bufferSize;
		this.threadName = threadName;
		this.threadPriority = threadPriority;
	}

	public File a() {
		return file;
	}

	public String c() {
		return threadName;
	}

	public int d() {
		return bufferSize;
	}

	public int f() {
		return threadPriority;
	}
}
