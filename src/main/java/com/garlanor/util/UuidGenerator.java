/*
 * Returns a new random version-4 UUID in its 36-character text form.
 */
package com.garlanor.util;

import java.util.UUID;

public final class UuidGenerator {

	/**
	 * 生成随机 UUID 字符串
	 */
	public static synchronized String generateUuid() {
		return UUID.randomUUID().toString();
	}
}
