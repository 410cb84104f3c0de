/*
 * Records a tapped sex row in MeEditActivity's adapter, refreshes the label and hides the picker.
 * submitProfile later turns that position into the gender code.
 */
package com.garlanor.activity.me;

import android.view.View;
import android.widget.AdapterView;

final class SexItemClickListener implements AdapterView.OnItemClickListener {

    final MeEditActivity activity;

    SexItemClickListener(MeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sexAdapter.setSelectedPosition(position);
        activity.sexAdapter.notifyDataSetInvalidated();
        activity.refreshSexText();
        activity.formLayout.setVisibility(View.INVISIBLE);
    }
}
