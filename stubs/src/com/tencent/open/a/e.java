// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.e), which no
// registry serves: the logcat writer that f logs every line to. Written from its caller f.
package com.tencent.open.a;

import android.util.Log;

/** Writes log lines to logcat. */
public class e extends i {

	public static final e a = new e();

	public e() {
		super(c.b, true, h.a);
	}

	@Override
	protected void a(int level, Thread thread, long when, String tag, String msg, Throwable tr) {
		String text = msg == null ? "" : msg;
		if (tr != null) {
			text = text + '\n' + Log.getStackTraceString(tr);
		}
		Log.println(priority(level), tag, text);
	}

	private static int priority(int level) {
		switch (level) {
		case 1:
			return Log.VERBOSE;
		case 2:
			return Log.DEBUG;
		case 4:
			return Log.INFO;
		case 8:
			return Log.WARN;
		case 16:
			return Log.ERROR;
		default:
			return Log.ASSERT;
		}
	}
}
