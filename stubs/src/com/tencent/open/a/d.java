// Stand-in for a class of the QQ (Tencent Open) SDK's logger (com.tencent.open.a.d), which no
// registry serves: its level filter and storage check. Written from its callers f and i.
package com.tencent.open.a;

import android.os.Environment;

import java.io.File;

public class d {

	/** The level filter. */
	public static final class a {
		/** True when level is one of the levels in the filter's bit mask. */
		public static boolean a(int filter, int level) {
			return (filter & level) == level;
		}
	}

	/** The external storage check. */
	public static final class b {
		/** The external storage's state when it is mounted writable, else null. */
		public static c b() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			File root = Environment.getExternalStorageDirectory();
			return new c(root.getUsableSpace());
		}
	}

	/** A storage state. */
	public static final class c {
		private final long usableBytes;

		c(long usableBytes) {
			this.usableBytes = usableBytes;
		}

		/** The bytes free for the app. */
		public long c() {
			return usableBytes;
		}
	}
}
