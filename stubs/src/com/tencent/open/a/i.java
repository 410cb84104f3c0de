// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.i), which no
// registry serves: the base of its log writers. Written from its callers a and f.
package com.tencent.open.a;

/** A log writer: takes the lines whose level passes its filter and writes them its own way. */
public abstract class i {

	private final int filterLevel;
	private final boolean printStackTrace;
	private final h format;

	/**
	 * @param loggingFilterLevel bit mask of the levels (1, 2, 4, 8, 16, 32) to write
	 * @param printStackTrace whether a throwable's stack trace goes with its line
	 * @param format how a line is laid out
	 */
	public i(int loggingFilterLevel, boolean printStackTrace, h format) {
		this.filterLevel = loggingFilterLevel;
		this.printStackTrace = printStackTrace;
		this.format = format;
	}

	/** Writes one line when its level passes the filter. */
	public void b(int level, Thread thread, long when, String tag, String msg, Throwable tr) {
		if (d.a.a(filterLevel, level)) {
			a(level, thread, when, tag, msg, printStackTrace ? tr : null);
		}
	}

	protected abstract void a(int level, Thread thread, long when, String tag, String msg, Throwable tr);

	public h e() {
		return format;
	}
}
