/*
 * Callback interface for objects that receive raw MotionEvents through handleTouch.
 */
package com.garlanor.view;

import android.view.MotionEvent;

public interface TouchEventHandler {

	void handleTouch(MotionEvent e);
}
