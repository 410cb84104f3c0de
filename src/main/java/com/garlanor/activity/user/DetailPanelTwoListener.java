package com.garlanor.activity.user;

import android.view.View;

final class DetailPanelTwoListener implements View.OnClickListener {

	private final DetailActivity activity;
	
	DetailPanelTwoListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.formLayout.setVisibility(View.VISIBLE);
		activity.sexList.setVisibility(View.GONE);
		activity.provinceList.setVisibility(View.VISIBLE);
		activity.gradeList.setVisibility(View.GONE);
	}

}
