/*
 * Closes the campaign dialog when its close button is tapped; only if a share button was tapped
 * first, it broadcasts a workflow intent asking the main page to open the campaign URL in a web
 * view.
 */
package com.garlanor.view;

import android.content.Intent;
import android.view.View;

final class CampaignCloseListener implements View.OnClickListener {

	final CampaignDialog owner;

	CampaignCloseListener(CampaignDialog campaignDialog) {
		owner = campaignDialog;
	}

	public final void onClick(View arg0) {
		owner.dialog.dismiss();
		if (owner.shareClicked) {
			Intent intent = new Intent("com.garlanor.workflow");
			intent.putExtra("page", "com.garlanor.main");
			intent.putExtra("action", "webview");
			intent.putExtra("url", owner.campaign.getUrl());
			intent.putExtra("webviewAction", 1);
			owner.activity.sendBroadcast(intent);
		}
	}
}
