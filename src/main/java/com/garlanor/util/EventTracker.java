/*
 * Singleton whose track goes straight to Analytics.log, so the same ready check and pair rules
 * apply.
 */
package com.garlanor.util;

/**
 * Another name for Analytics.log.
 */
public final class EventTracker {
	private static EventTracker instance;

	private EventTracker() {
	}

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	public final void track(String event, Object... pairs) {
		Analytics.getInstance().log(event, pairs);
	}
}
