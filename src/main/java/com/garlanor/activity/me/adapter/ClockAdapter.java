/*
 * Lists a ClockDialog's timer choices, each row showing a label and one of two marks chosen by the
 * item's selected flag. A row tap goes to ClockClickListener, which starts or resets the feature
 * timer and moves the selection to that row. It then redraws this list and dismisses the dialog.
 * The items list is shared with that listener, which edits it in place.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.util.AppConfig;
import com.garlanor.view.ClockDialog;
import com.garlanor.view.ClockItem;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class ClockAdapter extends BaseAdapter {
	List<ClockItem> items;
	/**
	 * The owning dialog, which the click listener refreshes and dismisses after a choice.
	 */
	ClockDialog dialog;
	
	public ClockAdapter(List<ClockItem> items, ClockDialog dialog) {
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		if (getCount() > 0) return items.get(position);
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ClockHolder holder;
		
		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(R.layout.item_clock, null);
			holder = new ClockHolder();
			holder.title = (TextView) view.findViewById(R.id.txtClockItemTitle);
			holder.unselected = (ImageView) view.findViewById(R.id.imgClockItemUnselected);
			holder.selected = (ImageView) view.findViewById(R.id.imgClockItemSelected);
			holder.layout = (RelativeLayout) view.findViewById(R.id.layClockItem);
			view.setTag(holder);
		} else {
			holder = (ClockHolder) view.getTag();
		}
		
		ClockItem item = items.get(position);
		holder.title.setText(item.label);
		holder.layout.setOnClickListener(new ClockClickListener(this, position));
		
		// Exactly one of the two marks is shown, and GONE keeps the other from taking any space.
		if(item.selected){
			holder.unselected.setVisibility(View.GONE);
			holder.selected.setVisibility(View.VISIBLE);
		}else{
			holder.unselected.setVisibility(View.VISIBLE);
			holder.selected.setVisibility(View.GONE);
		}
		return view;
	}

}
