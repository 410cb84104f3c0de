/*
 * Header view that holds a paged roller of discover items and up to six page-indicator dots.
 * setItems shows one dot per four items and hands the data to the roller adapter. itemIndexAt maps
 * a touch to an item index, treating each roller page as four equal columns across the width.
 * Touches and page changes on the roller are passed to DiscoverHeaderTouchListener and
 * DiscoverHeaderPageListener, both built on this header.
 */
package com.garlanor.activity.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlanor.activity.album.adapter.DiscoverRollerAdapter;
import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.garlanor.view.SubViewPager;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverHeader extends RelativeLayout {

	private SubViewPager roller;
	private List<View> dots;
	private List<DiscoverRollerView> rollerItems;
	DiscoverRollerAdapter rollerAdapter;

	List<View> shownDots;
	/**
	 * The index of the roller page shown. itemIndexAt offsets by four items for each page.
	 */
	int currentPage = 0;

	/**
	 * This constructor only inflates the layout. It leaves roller, dots and rollerAdapter null, so
	 * setItems works only on views built with the attrs constructor, which is the one used when
	 * inflating from XML.
	 */
	public DiscoverHeader(Context context) {
		super(context);
		View.inflate(context, R.layout.control_discover_header, this);
	}

	public DiscoverHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.control_discover_header, this);
		roller = (SubViewPager) findViewById(R.id.vpRoller);

		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.vpBannerDot0));
		dots.add(findViewById(R.id.vpBannerDot1));
		dots.add(findViewById(R.id.vpBannerDot2));
		dots.add(findViewById(R.id.vpBannerDot3));
		dots.add(findViewById(R.id.vpBannerDot4));
		dots.add(findViewById(R.id.vpBannerDot5));
		shownDots = new ArrayList<View>();

		rollerItems = new ArrayList<DiscoverRollerView>();
		rollerAdapter = new DiscoverRollerAdapter(rollerItems, context);
		roller.setAdapter(rollerAdapter);

		roller.setTouchListener(new DiscoverHeaderTouchListener(this));
		roller.setOnPageChangeListener(new DiscoverHeaderPageListener(this));
	}

	public final int itemIndexAt(MotionEvent ev) {
		// x is cast to int before it is multiplied. For example, with width 400, currentPage 1 and
		// a touch at x 250.7: 4*1 + 250*4/400 = 4 + 2 = 6.
		return 4 * currentPage + (int) ev.getX() * 4 / getWidth();
	}

	public final void setItems(List<AlbumIndexInnerResponse> data) {
		// One dot per page of four. For example, 7 and 8 items give 2 dots, 9 gives 3.
		// Dots beyond the six in the layout are not shown.
		int dotCount = (data.size() + 3) / 4;
		// shownDots is rebuilt on every call and holds only the visible dots, in order.
		shownDots.clear();
		for (int i = 0; i < dots.size(); i++) {
			if (i < dotCount) {
				dots.get(i).setVisibility(View.VISIBLE);
				shownDots.add(dots.get(i));
			} else {
				dots.get(i).setVisibility(View.GONE);
			}
		}
		rollerAdapter.setResponses(data);
		rollerAdapter.notifyDataSetChanged();
	}
}
