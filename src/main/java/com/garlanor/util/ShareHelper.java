/*
 * Holds one pending share (title, text and url) in a process-wide instance. Each prepare call
 * overwrites all three fields, and share and copyLink read whatever was prepared last. A prepare
 * call must therefore come first; otherwise the fields are null or still hold the previous share.
 */
package com.garlanor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.garlanor.model.Audio;
import com.garlanor.model.Campaign;
import com.garlanor.view.ToastMessage;

/**
 * Host stand-in for the app's share helper over the ShareSDK stand-in: one prepare call sets the
 * title, text and link of the next share (an audio's page under "audio_web", the user's sign-in
 * page under "share_signin", or a campaign's share0 fields); share(NAME) hands them to that
 * ShareSDK platform and copyLink puts the link on the clipboard.
 */
public final class ShareHelper {
	private static ShareHelper instance;
	private FragmentActivity activity;
	private String title;
	private String text;
	private String url;

	/**
	 * No lock is held. Each call rebinds the instance to the given activity, so share and copyLink
	 * use the activity passed most recently.
	 */
	public static ShareHelper getInstance(FragmentActivity activity) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.activity = activity;
		return instance;
	}

	public final void prepareAudio(Audio audio) {
		title = audio.getName();
		text = audio.getName();
		// For example, audio id 42 gives the audio_web value followed by ?audio_id=42.
		url = AppConfig.get("audio_web") + "?audio_id=" + audio.getId();
	}

	public final void prepareSignin(int userId) {
		title = "签到";
		text = title;
		url = AppConfig.get("share_signin") + "?uid=" + userId;
	}

	public final void prepareCampaign(Campaign campaign) {
		title = campaign.getShare0Title();
		text = campaign.getShare0Content();
		url = campaign.getShare0Url();
	}

	/**
	 * Only the title and text change; the url from the last prepare call stays.
	 */
	public final void setShareTitle(String title) {
		this.title = title;
		this.text = title;
	}

	public final void share(String platformName) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		// The platform is looked up by name for each call, so one prepared share can be sent to
		// several platforms in turn.
		ShareSDK.getPlatform(activity, platformName).share(params);
	}

	public final void copyLink() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The title becomes the clip's label and the url becomes its text.
		clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
		new ToastMessage("链接已复制", Toast.LENGTH_SHORT).show();
	}
}
