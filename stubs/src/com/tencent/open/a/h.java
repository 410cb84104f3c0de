// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.h), which no
// registry serves: the layout of a log line. Written from its caller a.
package com.tencent.open.a;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Lays out a log line: time, level, tag, thread, message and any stack trace, ending in a newline. */
public class h {

	public static final h a = new h();

	public String a(int level, Thread thread, long when, String tag, String msg, Throwable tr) {
		StringBuilder line = new StringBuilder();
		line.append(new SimpleDateFormat("yy.MM.dd.HH:mm:ss.SSS", Locale.US).format(new Date(when)));
		line.append(' ').append(levelName(level)).append('/').append(tag);
		line.append(" [").append(thread == null ? "" : thread.getName()).append("] ");
		line.append(msg).append('\n');
		if (tr != null) {
			line.append(Log.getStackTraceString(tr)).append('\n');
		}
		return line.toString();
	}

	private static String levelName(int level) {
		switch (level) {
		case 1:
			return "V";
		case 2:
			return "D";
		case 4:
			return "I";
		case 8:
			return "W";
		case 16:
			return "E";
		default:
			return "A";
		}
	}
}
