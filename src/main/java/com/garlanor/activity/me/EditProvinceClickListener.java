/*
 * Province picker listener on MeEditActivity. It reveals formLayout and toggles the three picker
 * lists directly, so the one form shows the province choices alone.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 省份选择模式
 *
 */
final class EditProvinceClickListener implements View.OnClickListener {

	final MeEditActivity activity;

	EditProvinceClickListener(MeEditActivity paramMeEdit) {
		this.activity = paramMeEdit;
	}

	/**
	 * Shows the form with only the province list visible, so one picker shows at a time.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.formLayout.setVisibility(View.VISIBLE);
		this.activity.sexList.setVisibility(View.GONE);
		this.activity.provinceList.setVisibility(View.VISIBLE);
		this.activity.gradeList.setVisibility(View.GONE);
	}
}
