/*
 * Decides whether the campaign held in a local DAO is live right now, and refreshes that DAO from
 * the server. fetchCampaign sends campaign_get with a callback that parses the JSON reply through
 * Gson and saves it, while getActiveCampaign reads the latest stored campaign back and tests it
 * against the device clock.
 */
package com.garlanor.util;

import android.content.Context;

import com.garlanor.database.CampaignDao;
import com.garlanor.model.Campaign;
import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.CampaignResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动管理器。
 * 
 */
public final class CampaignManager {

	private static CampaignManager instance = null;
	private CampaignDao campaignStore;// 本地存储到活动的dao对象
	private static Context context;

	private CampaignManager() {
		campaignStore = new CampaignDao(context);
	}

	/**
	 * The static context is set before construction because the constructor builds the DAO from
	 * it.
	 */
	public static CampaignManager getInstance() {
		if (instance == null) {
			context = AppConfig.getContext();
			instance = new CampaignManager();
		}
		return instance;
	}

	/**
	 * 获取当前生效的活动，不在有效期内时返回 null
	 */
	public Campaign getActiveCampaign() {
		Campaign cpn = campaignStore.loadLatestCampaign();
		if (cpn.getId() > 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			String today = dateFormat.format(new Date());
			String now = timeFormat.format(new Date());
			// Zero-padded strings compare in time order, and every bound is inclusive; dates and
			// times are tested separately, so a 08:00:00 to 22:00:00 window rejects 22:00:01 on
			// any day, and a window like 22:00:00 to 02:00:00 never matches.
			if (today.compareTo(cpn.getBeginDate()) >= 0
					&& today.compareTo(cpn.getEndDate()) <= 0
					&& now.compareTo(cpn.getBeginTime()) >= 0
					&& now.compareTo(cpn.getEndTime()) <= 0) {
				return cpn;
			}
		}
		return null;
	}

	/**
	 * Requests campaign_get; a "0000" reply replaces the campaign stored in tb_campaign.
	 */
	public final void fetchCampaign() {
		ApiRequest request = new ApiRequest();
		request.init("campaign_get", 0, new CampaignCallback());
		request.load();
	}

	final class CampaignCallback implements ResultValidator {
		@Override
		public boolean validate(String msg) {
			try {
				CampaignResponse resp = new Gson().fromJson(msg, CampaignResponse.class);
				if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
					campaignStore.saveCampaign(resp.getResponse());
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
