/*
 * Shares the campaign to QZone. It marks the owning dialog as shared so closing it opens the
 * campaign page, prepares ShareHelper with the campaign, then shares.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

import com.garlanor.util.ShareHelper;

final class CampaignQZoneShareListener implements View.OnClickListener {

	final CampaignDialog owner;

	CampaignQZoneShareListener(CampaignDialog campaignDialog) {
		owner = campaignDialog;
	}

	public final void onClick(View arg0) {
		owner.shareClicked = true;
		ShareHelper shareHelper = ShareHelper.getInstance(owner.activity);
		shareHelper.prepareCampaign(owner.campaign);
		shareHelper.share(QZone.NAME);
	}
}
