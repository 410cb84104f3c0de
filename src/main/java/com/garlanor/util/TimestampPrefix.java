/*
 * Static helpers that detect and cut a leading header. Both go through prefixLength, which returns
 * the header's length or 0.
 */
package com.garlanor.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A cache entry may start with a timestamp header: the text "TS:" and the write time in
 * milliseconds, ended by a newline. FileCache writes plain serialized bytes, which carry no such
 * header and are read unchanged.
 */
public final class TimestampPrefix {
	private static final byte[] MARK = "TS:".getBytes(StandardCharsets.US_ASCII);

	/**
	 * True when the bytes start with "TS:", then digits, then a newline.
	 */
	public static boolean hasTimestampPrefix(byte[] data) {
		return prefixLength(data) > 0;
	}

	/**
	 * Returns the bytes after the timestamp header, or the same bytes when there is none.
	 */
	public static byte[] stripPrefix(byte[] data) {
		int n = prefixLength(data);
		if (n <= 0) {
			return data;
		}
		// With a header this returns a new array; with none it returns the caller's own array.
		return Arrays.copyOfRange(data, n, data.length);
	}

	/** Length of the header including its newline, or 0 when there is none. */
	private static int prefixLength(byte[] data) {
		// At least one byte must follow the mark, or there is no room for digits and a newline.
		if (data == null || data.length <= MARK.length) {
			return 0;
		}
		for (int i = 0; i < MARK.length; i++) {
			if (data[i] != MARK[i]) {
				return 0;
			}
		}
		int i = MARK.length;
		while (i < data.length && data[i] >= '0' && data[i] <= '9') {
			i++;
		}
		// For example, "TS:123\nX" ends its digits at index 6, where the newline is, so the header
		// length is 7. "TS:\n" has no digits and gives 0.
		if (i == MARK.length || i >= data.length || data[i] != '\n') {
			return 0;
		}
		return i + 1;
	}
}
