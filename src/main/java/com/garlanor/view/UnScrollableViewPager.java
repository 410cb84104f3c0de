/*
 * Returning false from both touch methods means the pager neither takes touches from its pages nor
 * handles drags itself, so the pages still get their own clicks.
 */
package com.garlanor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes on its pages; pages change through setCurrentItem (the main
 * screen's nav bar and tabs).
 */
public class UnScrollableViewPager extends ViewPager {

	public UnScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
