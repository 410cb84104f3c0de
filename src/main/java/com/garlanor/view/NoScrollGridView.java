/*
 * GridView that measures its height to fit all its rows instead of a bounded height that scrolls.
 */
package com.garlanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	 public NoScrollGridView(Context context) {
		 super(context);
	 }

	 public NoScrollGridView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // The right shift keeps the size inside MeasureSpec's 30-bit size field, because the top
		 // two bits hold the mode.
		 int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST );  
		 super.onMeasure(widthMeasureSpec, expandSpec);
	 }
	 
}
