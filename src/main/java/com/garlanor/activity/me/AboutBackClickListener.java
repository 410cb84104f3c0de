/*
 * Closes the about page when its back control is tapped, by finishing the activity that created
 * this listener.
 */
package com.garlanor.activity.me;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener {

  final MeAboutActivity activity;

  AboutBackClickListener(MeAboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
