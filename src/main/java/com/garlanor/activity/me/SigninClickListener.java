/*
 * Sign-in listener for the me page that passes the click to a static method on MeIndexActivity and
 * ignores the view.
 */
package com.garlanor.activity.me;

import android.view.View;

final class SigninClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	SigninClickListener(MeIndexActivity paramMe) {
		this.activity = paramMe;
	}

	@Override
	public final void onClick(View paramView) {
		// Passes the click on to MeIndexActivity.requestSignin with this activity.
		MeIndexActivity.requestSignin(this.activity);
	}
}
