/*
 * Province panel listener on DetailActivity. It shows layForm with lvProvince as the only visible
 * list, hiding lvSex and lvGrade so one picker shows.
 */
package com.garlanor.activity.user;

import android.view.View;

final class DetailProvincePanelListener implements View.OnClickListener {

	private final DetailActivity activity;
	
	DetailProvincePanelListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.layForm.setVisibility(View.VISIBLE);
		activity.lvSex.setVisibility(View.GONE);
		activity.lvProvince.setVisibility(View.VISIBLE);
		activity.lvGrade.setVisibility(View.GONE);
	}

}
