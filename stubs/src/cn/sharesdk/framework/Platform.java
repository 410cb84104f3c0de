// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no registry serves.
// A plain stand-in: showUser signs in a fixed test account of the platform (no client app, no
// network) and reports its user info to the listener on the main thread; share posts nothing and
// prints each share (platform, title, text, link) on standard output.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/** One third-party platform (QQ, QZone, SinaWeibo, Wechat, WechatMoments). */
public abstract class Platform {

	/** Action code of showUser (the user info), as the app's listener checks it. */
	public static final int ACTION_USER_INFOR = 8;

	/** Action code of share, as reported to the listener. */
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context) {
		this.context = context;
	}

	/** The platform's name, the same as its NAME constant. */
	public abstract String getName();

	/** True once an account is signed in on this platform. */
	public boolean isValid() {
		return !TextUtils.isEmpty(db.getUserId());
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true turns single sign-on through the platform's app off; the stand-in uses no app either way. */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	/**
	 * Signs in (when not yet signed in) and reports the user's info with action 8. account names
	 * another user to look up; null means the signed-in user.
	 */
	public void showUser(String account) {
		if (!isValid()) {
			db.signIn("standin-" + getName(), getName() + " user");
		}
		final HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("id", account != null ? account : db.getUserId());
		info.put("nickname", db.getUserName());
		info.put("gender", "m");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, info);
				}
			}
		});
	}

	/**
	 * Shares to this platform. The stand-in posts nothing: it logs the share (tag "ShareSDK"), prints
	 * it on standard output ("[stand-in] ShareSDK share to NAME: ...") and reports completion to the
	 * listener on the main thread.
	 */
	public void share(ShareParams params) {
		android.util.Log.i("ShareSDK", getName() + " share: " + params.getTitle() + " | " + params.getText() + " | " + params.getUrl());
		System.out.println("[stand-in] ShareSDK share to " + getName() + ": title=" + params.getTitle()
				+ " text=" + params.getText() + " link=" + params.getUrl());
		System.out.flush();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What one share carries: title, text and link. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;

		public void setTitle(String title) { this.title = title; }
		public void setText(String text) { this.text = text; }
		public void setUrl(String url) { this.url = url; }
		public String getTitle() { return title; }
		public String getText() { return text; }
		public String getUrl() { return url; }
	}
}
