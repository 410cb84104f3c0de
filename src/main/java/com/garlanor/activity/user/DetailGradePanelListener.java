/*
 * Grade panel listener on DetailActivity. It shows layForm with lvGrade as the only visible list,
 * hiding lvSex and lvProvince so one picker shows.
 */
package com.garlanor.activity.user;

import android.view.View;

final class DetailGradePanelListener implements View.OnClickListener {
	
	private final DetailActivity activity;
	
	DetailGradePanelListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.layForm.setVisibility(View.VISIBLE);
		activity.lvSex.setVisibility(View.GONE);
		activity.lvProvince.setVisibility(View.GONE);
		activity.lvGrade.setVisibility(View.VISIBLE);
	}

}
