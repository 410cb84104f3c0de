/*
 * Handles a province tap in MeEditActivity. It records the selection, shows the province name and
 * restarts the grade list for that province, then hides the picker form.
 */
package com.garlanor.activity.me;

import java.util.ArrayList;

import com.garlanor.activity.user.adapter.GradeAdapter;
import com.garlanor.model.Grade2;
import com.garlanor.model.Province;
import com.garlanor.task.UserApi;

import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final MeEditActivity activity;

    ProvinceItemClickListener(MeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.provinceAdapter.setSelectedPosition(position);
        activity.provinceAdapter.notifyDataSetInvalidated();
        // Uses the position the adapter kept. A null province leaves the label and grade list
        // untouched, but the form is still hidden.
        int selectedPosition = activity.provinceAdapter.getSelectedPosition();
        Province item = activity.provinceAdapter.getProvince(selectedPosition);
        if (item != null) {
            // Show province name
            String s = item.getName();
            activity.provinceText.setText(s);

            // Request related grade2
            int id2 = item.getId();
            // A new empty list and a new adapter replace the old grades before the request. This
            // drops the previous province's grades and grade selection until Grade2ListCallback
            // gets the reply.
            activity.grades = new ArrayList<Grade2>();
            activity.gradeAdapter = new GradeAdapter(activity.grades);
            activity.gradeList.setAdapter(activity.gradeAdapter);
            UserApi.requestGrade2List(id2, new Grade2ListCallback(activity));
        }

        activity.formLayout.setVisibility(View.INVISIBLE);

    }

}
