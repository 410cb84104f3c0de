/*
 * Judges a reply string, deciding both cache reuse and cache writes.
 */
package com.garlanor.net;

public interface ResultValidator {
	public boolean validate(String msg);
}
