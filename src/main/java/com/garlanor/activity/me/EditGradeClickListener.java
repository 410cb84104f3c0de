/*
 * Grade picker listener on MeEditActivity. It reveals formLayout and sets the three picker lists
 * directly, so one form hosts the sex, province and grade choices.
 */
package com.garlanor.activity.me;

import android.view.View;

/**
 * 选择年级模式
 *
 */
final class EditGradeClickListener implements View.OnClickListener {

	final MeEditActivity activity;

	EditGradeClickListener(MeEditActivity paramMeEdit) {
		this.activity = paramMeEdit;
	}

	/**
	 * Shows the form with only the grade list visible, so one picker shows at a time.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.formLayout.setVisibility(View.VISIBLE);
		this.activity.sexList.setVisibility(View.GONE);
		this.activity.provinceList.setVisibility(View.GONE);
		this.activity.gradeList.setVisibility(View.VISIBLE);
	}
}
