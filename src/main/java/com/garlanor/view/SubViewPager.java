/*
 * ViewPager that takes every touch away from its children. A release within 5 pixels of the press
 * counts as a tap and goes to the optional TouchEventHandler; larger moves page as usual. With
 * more than one page, it stops its parent from intercepting during press and move.
 */
package com.garlanor.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SubViewPager extends ViewPager {

	TouchEventHandler touchListener;

	/**
	 * 按下的位置
	 */
	PointF downPoint = new PointF();

	public SubViewPager(Context context) {
		super(context);
	}

	public SubViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTouchListener(TouchEventHandler touchListener)
	{
		this.touchListener = touchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every gesture to onTouchEvent, so children never get touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downPoint.x = ev.getX();
				downPoint.y = ev.getY();
				//通知其父控件，现在进行的是本控件的操作，不允许拦截
				if (getChildCount() > 1) {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//通知其父控件，现在进行的是本控件的操作，不允许拦截
				if (getChildCount() > 1)
				{
					this.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				float distance = PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y);
				// For example, a press at (10, 10) released at (13, 13) moves about 4.2 pixels, so
				// it counts as a tap and is consumed without paging.
				if (distance < 5)
				{
					if (this.touchListener != null)
					{
						this.touchListener.handleTouch(ev);
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

}
