/*
 * Sex panel listener on DetailActivity. It shows layForm with lvSex as the only visible list,
 * hiding lvProvince and lvGrade so one picker shows.
 */
package com.garlanor.activity.user;

import android.view.View;

final class DetailSexPanelListener implements View.OnClickListener {
	
	private final DetailActivity activity;
	
	DetailSexPanelListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.layForm.setVisibility(View.VISIBLE);
		activity.lvSex.setVisibility(View.VISIBLE);
		activity.lvProvince.setVisibility(View.GONE);
		activity.lvGrade.setVisibility(View.GONE);
	}

}
