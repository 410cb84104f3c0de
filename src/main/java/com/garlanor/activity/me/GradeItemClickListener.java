/*
 * Marks a tapped grade row as selected in MeEditActivity, shows its name in the grade label and
 * hides the picker form.
 */
package com.garlanor.activity.me;

import com.garlanor.model.Grade2;

import android.view.View;
import android.widget.AdapterView;

final class GradeItemClickListener implements AdapterView.OnItemClickListener {

  final MeEditActivity activity;

  GradeItemClickListener(MeEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.activity.gradeAdapter.setSelectedPosition(position);
    this.activity.gradeAdapter.notifyDataSetInvalidated();
    // The label follows the position the adapter kept, not the raw tap. A null grade leaves the
    // label as it was.
    int selectedPosition = this.activity.gradeAdapter.getSelectedPosition();
    Grade2 item = this.activity.gradeAdapter.getGrade(selectedPosition);
    if (item != null) {
      String s = item.getName();
      this.activity.gradeText.setText(s);
    }

    this.activity.formLayout.setVisibility(View.INVISIBLE);
  }

}
