// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.g), which no
// registry serves: the line buffer of the file logger a. Written from its caller a.
package com.tencent.open.a;

import java.io.IOException;
import java.io.Writer;

/** Collects log lines from any thread until the logger thread writes them out. */
public class g {

	private final StringBuilder lines = new StringBuilder();

	public synchronized void a(String line) {
		lines.append(line);
	}

	/** The number of characters collected. */
	public synchronized int a() {
		return lines.length();
	}

	/** Writes the collected lines to out, chunk by chunk through the given array, and flushes. A null out writes nothing. */
	public synchronized void a(Writer out, char[] chunk) throws IOException {
		if (out == null || chunk.length == 0) {
			return;
		}
		int length = lines.length();
		for (int start = 0; start < length; start += chunk.length) {
			int end = Math.min(length, start + chunk.length);
			lines.getChars(start, end, chunk, 0);
			out.write(chunk, 0, end - start);
		}
		out.flush();
	}

	/** Empties the buffer. */
	public synchronized void b() {
		lines.setLength(0);
	}
}
