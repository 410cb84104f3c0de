/*
 * Shares the campaign to WeChat Moments. It marks the owning dialog as shared, loads the campaign
 * into the ShareHelper instance and then triggers the share.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.garlanor.util.ShareHelper;

final class CampaignPyqShareListener implements View.OnClickListener {

	final CampaignDialog owner;

	CampaignPyqShareListener(CampaignDialog campaignDialog) {
		owner = campaignDialog;
	}

	public final void onClick(View arg0) {
		owner.shareClicked = true;
		ShareHelper shareHelper = ShareHelper.getInstance(owner.activity);
		// prepareCampaign runs before share so the helper holds this campaign when sharing.
		shareHelper.prepareCampaign(owner.campaign);
		shareHelper.share(WechatMoments.NAME);
	}
}
