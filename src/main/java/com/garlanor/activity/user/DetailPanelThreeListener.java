package com.garlanor.activity.user;

import android.view.View;

final class DetailPanelThreeListener implements View.OnClickListener {
	
	private final DetailActivity activity;
	
	DetailPanelThreeListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.formLayout.setVisibility(View.VISIBLE);
		activity.sexList.setVisibility(View.GONE);
		activity.provinceList.setVisibility(View.GONE);
		activity.gradeList.setVisibility(View.VISIBLE);
	}

}
