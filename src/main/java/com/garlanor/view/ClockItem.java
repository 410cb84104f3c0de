/*
 * One row in the clock list. It holds a duration in milliseconds, its display text from
 * FeatureTimer.formatRemaining, and a selection flag that ClockDialog sets afterwards.
 */
package com.garlanor.view;

import com.garlanor.util.FeatureTimer;

public final class ClockItem {

	final ClockDialog	owner;
	public String		label;
	public long			millis;
	public Boolean		selected;

	public ClockItem(ClockDialog clockDialog, long millis) {
		owner = clockDialog;
		FeatureTimer.getInstance();
		label = FeatureTimer.formatRemaining(millis);
		this.millis = millis;
		this.selected = false;
	}

}
