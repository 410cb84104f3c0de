/*
 * Bottom share sheet for one audio, sized to the configured width. show() inflates the form, gets
 * the ShareHelper for the context and prepares it with the audio, then attaches one listener to
 * each of the six buttons. The context must be a FragmentActivity, because show() casts it to get
 * the helper.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garlanor.model.Audio;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ShareHelper;
import com.zhfjsuhouyue.tee.R;

public final class ShareDialog {

	private Context context;

	private Audio audio;

	private View view;

	private Dialog dialog;

	private RelativeLayout qqButton; // QQ分享按钮

	private RelativeLayout qzoneButton; // QQ空间分享按钮

	private RelativeLayout weiboButton; // 微博分享按钮

	private RelativeLayout weixinButton; // 微信分享按钮

	private RelativeLayout pyqButton; // 朋友圈分享按钮

	private RelativeLayout copyLinkButton; // 复制链接按钮

	/**
	 * Package-visible so the button listeners can reach it; null until show().
	 */
	ShareHelper shareManager;

	public ShareDialog(Context context, Audio audio) {
		this.context = context;
		this.audio = audio;
	}

	public final void show() {
		this.dialog = new Dialog(this.context, R.style.custom_dialog);
		view = LayoutInflater.from(this.context).inflate(R.layout.form_share, null);

		this.dialog.setContentView(view);

		Window dialogWindow = this.dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width comes from the config key "w", the same value PlaylistDialog uses.
		lp.width = AppConfig.getInt("w");
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

		// The helper is set and prepared before any listener is attached, because each listener
		// calls share on it.
		this.shareManager = ShareHelper.getInstance(((FragmentActivity) this.context));
		this.shareManager.prepareAudio(this.audio);

		qqButton = (RelativeLayout) view.findViewById(R.id.btnShareQQ);
		qzoneButton = (RelativeLayout) view.findViewById(R.id.btnShareQQZone);
		weiboButton = (RelativeLayout) view.findViewById(R.id.btnShareWeibo);
		weixinButton = (RelativeLayout) view.findViewById(R.id.btnShareWeixin);
		pyqButton = (RelativeLayout) view.findViewById(R.id.btnSharePYQ);
		copyLinkButton = (RelativeLayout) view.findViewById(R.id.btnShareCopyLink);

		this.qqButton.setOnClickListener(new QQShareClickListener(this));

		this.qzoneButton.setOnClickListener(new QZoneShareClickListener(this));

		this.weiboButton.setOnClickListener(new WeiboShareClickListener(this));

		this.weixinButton.setOnClickListener(new WechatShareListener(this));

		this.pyqButton.setOnClickListener(new WechatMomentsShareListener(this));

		this.copyLinkButton.setOnClickListener(new CopyLinkClickListener(this));

		this.dialog.show();
	}

}
