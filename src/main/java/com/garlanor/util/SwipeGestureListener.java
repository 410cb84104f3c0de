/*
 * Turns horizontal flings into swipe callbacks. Attached as a view's touch listener, it feeds each
 * event to a GestureDetector that calls back into this object. Subclasses override onSwipeLeft or
 * onSwipeRight, whose return values are ignored.
 */
package com.garlanor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private int swipeThreshold = 20;//两点差距
	private int velocityThreshold = 0;//速度阀值

	private GestureDetector detector;

	public SwipeGestureListener(Context context) {
		detector = new GestureDetector(context, this);
	}

	public boolean onSwipeLeft() {
		return false;
	}

	public boolean onSwipeRight() {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector keep tracking the gesture and later report
		// onFling.
		return true;
	}
	/**
	 * velocityX X轴滑动的速度
	 * velocityY	Y轴滑动的速度
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(e1!=null&&e2!=null){
			// A left swipe needs the finger to end more than 20 pixels left of where it started,
			// for example x 100 to x 70 gives 30 > 20; with the velocity threshold at 0, any
			// nonzero horizontal speed passes.
			if (e1.getX() - e2.getX() > swipeThreshold && Math.abs(velocityX) > velocityThreshold) {
				// e1.getX() > e2.getX
				onSwipeLeft();
			}

			if (e2.getX() - e1.getX() > swipeThreshold && Math.abs(velocityX) > velocityThreshold) {
				// e1.getX() < e2.getX
				onSwipeRight();
			}
		}
		return false;
	}

	/**
	 * 单击事件
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
