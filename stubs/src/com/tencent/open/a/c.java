// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.c), which no
// registry serves: its constants. Written from its callers f, a and e.
package com.tencent.open.a;

public class c {

	/** Levels written (bit mask of 2, 4, 8, 16, 32: all but verbose). */
	public static final int b = 62;

	/** Tag of the SDK's log files. */
	public static final String c = "openSDK_LOG";

	/** The log file's name. */
	public static final String d = "openSDK_LOG.log";

	/** Suffix of the log files. */
	public static final String e = ".log";

	/** External storage is used only with more than this many bytes free. */
	public static final long f = 8L * 1024 * 1024;

	/** Characters buffered before a write to the file is requested. */
	public static final int g = 4096;

	/** Name of the file logger's thread. */
	public static final String h = "openSDK_LOG.FileTracer";

	/** How long log files are kept, in milliseconds. */
	public static final long i = 7L * 24 * 60 * 60 * 1000;

	/** Largest size of one log file, in bytes. */
	public static final int m = 1024 * 1024;

	/** Interval between the SDK's file checks, in milliseconds. */
	public static final long n = 60L * 1000;
}
