/*
 * Handles a tap in the province list. It makes the tapped position the provinceAdapter selection,
 * invalidates the list to redraw, refreshes the province text through
 * DetailActivity.updateProvince, and hides the layForm overlay.
 */
package com.garlanor.activity.user;

import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailActivity activity;
	
	ProvinceItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.provinceAdapter.setSelectedPosition(position);
		activity.provinceAdapter.notifyDataSetInvalidated();
		DetailActivity.updateProvince(activity);
		activity.layForm.setVisibility(View.INVISIBLE);
	}

}
