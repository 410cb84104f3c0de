/*
 * Keeps one process-wide logger. Its ready flag, set by init, gates every log call. Each logged
 * event becomes a new analytics_log request built from the event name and the pairs, and logEvent
 * is only a second name for log.
 */
package com.garlanor.util;

import com.garlanor.net.ApiRequest;

/**
 * Usage events ("start", "login", "play", "crash", ...) sent to the analytics_log endpoint: the
 * event name as "event", then the caller's key/value pairs. Logging never throws, and events
 * logged before init are dropped.
 */
public final class Analytics {
	private static Analytics instance;
	private boolean ready = false;

	private Analytics() {
	}

	public static synchronized Analytics getInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	/**
	 * Called by the hub after App.init, once AppConfig holds the endpoints.
	 */
	public final void init() {
		// ready depends only on whether AppConfig has a context at the moment of the call, so
		// calling init again checks it again.
		ready = AppConfig.getContext() != null;
	}

	/**
	 * @param pairs key, value, key, value... (values of any type, sent as text)
	 */
	public final void log(String event, Object... pairs) {
		if (!ready) {
			return;
		}
		try {
			ApiRequest request = new ApiRequest();
			request.init("analytics_log", 0, null);
			request.params.put("event", event);
			// Pairs are read two at a time, and an odd trailing key is dropped. For example, ("a",
			// 1, "b") sends event and a=1 only.
			for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
				request.params.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
			}
			request.load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void logEvent(String event, Object... pairs) {
		log(event, pairs);
	}
}
