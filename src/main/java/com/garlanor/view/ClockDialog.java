/*
 * Shows a bottom-anchored, full-width list of sleep-clock choices for MeIndexActivity. It builds
 * seven ClockItem entries, marks the one whose duration equals FeatureTimer's current total
 * duration as selected, and hands the list to ClockAdapter along with this dialog. refreshMeIndex
 * and dismiss are public hooks for that callback. Both need show to have run first, because dialog
 * is created there.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.garlanor.activity.me.MeIndexActivity;
import com.garlanor.activity.me.adapter.ClockAdapter;
import com.garlanor.util.AppConfig;
import com.garlanor.util.FeatureTimer;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public final class ClockDialog {

	private Context			context;
	private Dialog			dialog;
	private View			view;
	private ListView			list;
	private ClockAdapter	adapter;
	private List<ClockItem>	items;
	private MeIndexActivity activity;

	public ClockDialog(Context context, MeIndexActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public final void show() {
		dialog = new Dialog(context, R.style.custom_dialog);
		view = LayoutInflater.from(context).inflate(R.layout.form_clock, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full screen width from the stored "w" value; together with BOTTOM gravity this gives a
		// sheet along the bottom edge.
		params.width = AppConfig.getInt("w");
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);

		items = new ArrayList<ClockItem>();
		// -1 means the clock is off; the others are 10 to 60 minutes in milliseconds
		ClockItem item0 = new ClockItem(this, -1L);
		ClockItem item1 = new ClockItem(this, 600000L);
		ClockItem item2 = new ClockItem(this, 1200000L);
		ClockItem item3 = new ClockItem(this, 1800000L);
		ClockItem item4 = new ClockItem(this, 2400000L);
		ClockItem item5 = new ClockItem(this, 3000000L);
		ClockItem item6 = new ClockItem(this, 3600000L);
		items.add(item0);
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item6);
		// The instance call comes before reading the static total duration; its result is not
		// kept.
		FeatureTimer.getInstance();
		long totalDuration = FeatureTimer.getTotalDuration();
		for (int i = 0; i < items.size(); i++) {
			ClockItem item = items.get(i);
			// Exact match only. A timer duration not in this list, for example 900000 ms, selects
			// no row, and -1 selects the off row.
			if (item.millis == totalDuration) {
				item.selected = true;
			}
		}
		adapter = new ClockAdapter(items, this);
		list = (ListView) view.findViewById(R.id.lvMeClock);
		list.setAdapter(adapter);

		dialog.show();
	}
	
	/**
	 * Delegates to the activity so the Me page reflects the clock state chosen in this dialog.
	 */
	public final void refreshMeIndex() {
		activity.refreshClockState();
	}

	/**
	 * Uses the dialog assigned in show, so it must not be called before show.
	 */
	public final void dismiss() {
		dialog.dismiss();
	}
}
