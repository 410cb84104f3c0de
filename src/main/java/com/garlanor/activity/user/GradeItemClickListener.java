/*
 * Handles a tap in the grade list. The tapped position becomes the gradeAdapter selection, the
 * list is invalidated to redraw, the label is refreshed through the static
 * DetailActivity.updateGradeText, and layForm is hidden.
 */
package com.garlanor.activity.user;

import android.view.View;
import android.widget.AdapterView;

final class GradeItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailActivity activity;
	
	GradeItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.gradeAdapter.setSelectedPosition(position);
		activity.gradeAdapter.notifyDataSetInvalidated();
		DetailActivity.updateGradeText(activity);
		activity.layForm.setVisibility(View.INVISIBLE);
	}

}
