/*
 * Asks the user whether to quit or to keep playing in the background, reusing the common dialog
 * layout with its labels replaced. Back and outside taps may close it without choosing. The cancel
 * slot becomes the exit action and the OK slot the background action. The background action is
 * hidden when PlayQueue reports the paused panel state.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.player.PlayQueue;
import com.zhfjsuhouyue.tee.R;

public final class ExitDialog {

	MainActivity	activity;
	Dialog			dialog;

	public ExitDialog(MainActivity activity) {
		this.activity = activity;
	}

	public final void show() {
		dialog = new ExitKeyDialog(this, activity);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.dialog_common, null);
		dialog.setContentView(layout);

		TextView cancel = (TextView) layout
				.findViewById(R.id.txtDialogCancel);
		cancel.setText("退出");
		TextView desc = (TextView) layout.findViewById(R.id.txtDialogDesc);
		desc.setText("退出后将不能收听");
		TextView ok = (TextView) layout.findViewById(R.id.txtDialogOK);
		ok.setText("后台播放");
		PlayQueue playQueue = PlayQueue.getInstance();
		int displayMode = playQueue.getDisplayMode();
		// GONE removes the button from the layout, so in the paused state exit is the only choice
		// left.
		if (displayMode == PlayQueue.PANEL_STATE_PAUSED) {
			ok.setVisibility(View.GONE);
		}
		cancel.setOnClickListener(new ExitCancelListener(this));
		ok.setOnClickListener(new ExitBackgroundListener(this));

		dialog.show();
	}
}
