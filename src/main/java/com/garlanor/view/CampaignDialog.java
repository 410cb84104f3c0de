/*
 * Builds and shows a non-cancelable campaign popup for MainActivity. It creates a
 * CampaignKeyDialog, sizes it from the stored screen width, fills in the description and wires the
 * close and share buttons to listeners that read and write this object's package-private fields.
 * The share listeners set shareClicked, which the close button and the Back key check later to
 * decide whether to open the campaign page.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Campaign;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

public final class CampaignDialog {

	MainActivity activity;
	Dialog dialog;
	Campaign campaign;
	/**
	 * Starts false for each CampaignDialog; either share listener sets it, and it is read when the
	 * dialog closes.
	 */
	Boolean shareClicked = false;

	public CampaignDialog(MainActivity activity, Campaign campaign) {
		this.activity = activity;
		this.campaign = campaign;
	}

	public final void show() {
		dialog = new CampaignKeyDialog(this, activity);
		// With default cancel and touch-outside off, the dialog closes only through the close
		// button or the Back handling in CampaignKeyDialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.dialog_campaign, null);
		dialog.setContentView(layout);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is 95% of the value stored under "w", and height is 1.3 times that width; for
		// example w=1080 gives 1026 by 1333 px.
		params.width = (int) (AppConfig.getInt("w") * 0.95);
		params.height = (int) (params.width * 1.3);
		window.setAttributes(params);

		ImageButton closeButton = (ImageButton) layout
				.findViewById(R.id.btnCampClose);
		ImageButton qzoneButton = (ImageButton) layout
				.findViewById(R.id.btnCampQZone);
		ImageButton pyqButton = (ImageButton) layout
				.findViewById(R.id.btnCampPYQ);
		TextView descText = (TextView) layout.findViewById(R.id.txtCampDesc);

		closeButton.setOnClickListener(new CampaignCloseListener(this));
		qzoneButton.setOnClickListener(new CampaignQZoneShareListener(this));
		pyqButton.setOnClickListener(new CampaignPyqShareListener(this));
		// Server text marks line breaks with "<br>", and the TextView needs real newlines.
		descText.setText(campaign.getDescription().replace("<br>", "\n"));

		dialog.show();
	}
}
