/*
 * Sex picker listener on MeEditActivity. It reveals formLayout and sets the three picker lists
 * directly, so the shared form shows only the sex choices.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 选择性别模式
 *
 */
final class EditSexClickListener implements View.OnClickListener {

	final MeEditActivity activity;

	EditSexClickListener(MeEditActivity paramMeEdit) {
		this.activity = paramMeEdit;
	}

	/**
	 * Shows the form with only the sex list visible, so one picker shows at a time.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.formLayout.setVisibility(View.VISIBLE);
		this.activity.sexList.setVisibility(View.VISIBLE);
		this.activity.provinceList.setVisibility(View.GONE);
		this.activity.gradeList.setVisibility(View.GONE);
	}
}
