/*
 * Turns a tapped notice, carried as the "notice" intent extra, into navigation through the
 * activity most recently passed to getInstance, after logging the notice id to analytics. Album
 * and audio actions start an asynchronous request whose callback opens pages later, while campaign
 * and web actions open pages at once. handleIntent returns true only when it has started one of
 * these paths, so other intents are left to the caller.
 */
package com.garlanor.notice;

import android.content.Intent;
import android.text.TextUtils;

import com.garlanor.activity.WebviewActivity;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Campaign;
import com.garlanor.model.Notice;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.AudioGetApi;
import com.garlanor.util.Analytics;
import com.garlanor.util.CampaignManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NoticeRouter {

	private static NoticeRouter instance = null;
	
	private NoticeRouter() {
	}
	
	/**
	 * One instance; each call keeps the calling activity, which opens the pages.
	 */
	public static NoticeRouter getInstance(WorkFlowActivity activity) {
		if (instance == null) {
			instance = new NoticeRouter();
		}
		// The activity is static and replaced on every call, so callbacks created earlier open
		// pages through whichever activity called last.
		NoticeRouter.activity = activity;
		return instance;
	}
	
	static WorkFlowActivity activity = null;
	
	public final Boolean handleIntent(Intent intent) {
		if (intent == null) {
			return false; // dispatcher to handle
		}
		
		// get serializable target notice object
		Notice notice = (Notice) intent.getSerializableExtra("notice");
		if (notice == null) {
			return false; // dispatcher to handle
		}
		// log analytics
		Analytics.getInstance().log("notice_click", "audio_id", Integer.valueOf(notice.getId()));
		
		// dispatcher by target id & url
		int action = notice.getAction();
		int jump_id = notice.getJumpId();
		String jump_url = notice.getJumpUrl();
		// Example: action 0 with jump_id 0, action 3, or any unlisted code all fall through and
		// return false.
		switch (action) {
		case 0: // ALBUM CLICK
			if (jump_id > 0) {
				// Returns before the reply arrives; AlbumFetchCallback picks the pages once it
				// does.
				AlbumAudiosApi.requestAlbumAudios(1, 10, jump_id, new AlbumFetchCallback(this));
				return true;
			}
			break;
		case 1: // CAMPAIGN ACTIVE CONTENT CLICK
			if (!TextUtils.isEmpty(jump_url)) {
				// jump_url only gates this branch; with an active campaign the main page receives
				// the campaign and the URL is not used.
				Campaign campaign = CampaignManager.getInstance().getActiveCampaign();
				// without an active campaign the url is opened in the webview
				if (campaign != null) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("campaign", campaign);
					activity.startPageWithParams(MainActivity.class, params, "com.garlanor.main");
				} else {
					openWebview(jump_url);
				}
				return true;
			}
			break;
		case 2: // WEB CONTENT CLICK
			if (!TextUtils.isEmpty(jump_url)) {
				openWebview(jump_url);
				return true;
			}
			break;
		case 4: // AUDIO CLICK
			if (jump_id > 0) {
				AudioGetApi.requestAudioGet(jump_id, new AudioFetchCallback(this));
				return true;
			}
			break;
		default:
		}
		
		return false;
	}
	
	/**
	 * Starts the main page before the webview, then passes the URL along with webviewAction 2.
	 */
	private static void openWebview(String url) {
		activity.startPage(MainActivity.class, "com.garlanor.main");
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("url", url);
		params.put("webviewAction", 2);
		activity.startPageWithParams(WebviewActivity.class, params, "com.garlanor.webview");
	}
	
}
