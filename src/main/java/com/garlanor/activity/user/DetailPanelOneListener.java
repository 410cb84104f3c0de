package com.garlanor.activity.user;

import android.view.View;

final class DetailPanelOneListener implements View.OnClickListener {
	
	private final DetailActivity activity;
	
	DetailPanelOneListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.formLayout.setVisibility(View.VISIBLE);
		activity.sexList.setVisibility(View.VISIBLE);
		activity.provinceList.setVisibility(View.GONE);
		activity.gradeList.setVisibility(View.GONE);
	}

}
