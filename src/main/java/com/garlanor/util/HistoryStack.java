/*
 * Singleton list used as a stack: push appends, and pop and peek read the last element, so the
 * newest page is always at the end.
 */
package com.garlanor.util;

import com.garlanor.model.RouteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub's page history: a last-in, first-out stack of RouteRequest shared by the process.
 */
public final class HistoryStack {
	private static HistoryStack instance;
	/**
	 * Only getInstance holds a lock; the list methods take none.
	 */
	private final List<RouteRequest> items = new ArrayList<RouteRequest>();

	private HistoryStack() {
	}

	public static synchronized HistoryStack getInstance() {
		if (instance == null) {
			instance = new HistoryStack();
		}
		return instance;
	}

	public final void pushItem(RouteRequest item) {
		items.add(item);
	}

	/**
	 * Removes and returns the newest entry, or null when the stack is empty.
	 */
	public final RouteRequest popItem() {
		if (items.isEmpty()) {
			return null;
		}
		// Removing by the last index leaves the other elements in place, so pop costs no shifting.
		return items.remove(items.size() - 1);
	}

	/**
	 * Returns the newest entry without removing it, or null when the stack is empty.
	 */
	public final RouteRequest peekItem() {
		if (items.isEmpty()) {
			return null;
		}
		return items.get(items.size() - 1);
	}

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * TestSupport.freshStart uses this to empty the history between tests, keeping the same
	 * instance.
	 */
	public final void clear() {
		items.clear();
	}
}
