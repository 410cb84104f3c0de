/*
 * Handles a tap in the gender list. It makes the tapped position the sexAdapter selection,
 * invalidates the list so the highlight redraws, refreshes the gender text, and hides the layForm
 * picker overlay.
 */
package com.garlanor.activity.user;

import android.view.View;
import android.widget.AdapterView;

final class GenderItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailActivity activity;
	
	GenderItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.sexAdapter.setSelectedPosition(position);
		activity.sexAdapter.notifyDataSetInvalidated();
		activity.updateSexText();
		activity.layForm.setVisibility(View.INVISIBLE);
	}

}
