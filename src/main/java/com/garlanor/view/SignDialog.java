/*
 * Shows a centered sign-in card that can be shared to five platforms. show reads the stored user
 * JSON to get the user id and prepares ShareHelper with it. It then binds each platform icon to a
 * listener that shares through that helper and asks the server for a slogan.
 * SloganResponseCallback later fills pinyinText, titleText and sloganText and sets the share
 * title, so these fields and shareHelper must be assigned before the request is sent. The dialog
 * is shown whether or not the request could be started.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ShareHelper;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

public final class SignDialog {
	private Context		context;
	private Dialog	dialog;
	private View	view;
	TextView        pinyinText;
	TextView        titleText;
	TextView        sloganText;
	ShareHelper     shareHelper;
	private ImageView qqIcon;
	private ImageView qzoneIcon;
	private ImageView weixinIcon;
	private ImageView weiboIcon;
	private ImageView pyqIcon;

	public SignDialog(Context context) {
		this.context = context;
	}

	public final void show() {
		dialog = new Dialog(context, R.style.custom_dialog);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);
		dialog.setContentView(view);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		// The user stored under "gUser" is JSON, which Gson maps onto User to get the id.
		String userJson = AppConfig.get("gUser");
        Gson gson = new Gson();
        User user = gson.fromJson(userJson, User.class);
        int sign_id = user.getId();

		// The cast requires the context to be a FragmentActivity; any other Context throws
		// ClassCastException here.
		shareHelper = ShareHelper.getInstance((FragmentActivity)context);
		// The user id is what ShareHelper prepares as the sign-in content before any icon can be
		// tapped.
		shareHelper.prepareSignin(sign_id);
		qqIcon             = (ImageView) view.findViewById(R.id.imgSignQQ);
		qzoneIcon          = (ImageView) view.findViewById(R.id.imgSignQqzone);
		weixinIcon         = (ImageView) view.findViewById(R.id.imgSignWeixin);
		weiboIcon          = (ImageView) view.findViewById(R.id.imgSignWeibo);
		pyqIcon            = (ImageView) view.findViewById(R.id.imgSignPyq);
		qqIcon     . setOnClickListener(new QQClickListener(this));
		qzoneIcon  . setOnClickListener(new QZoneClickListener(this));
		weixinIcon . setOnClickListener(new WechatClickListener(this));
		weiboIcon  . setOnClickListener(new SinaWeiboClickListener(this));
		pyqIcon    . setOnClickListener(new PyqClickListener(this));
		pinyinText    =(TextView)view.findViewById(R.id.txtSignPinyin);
		titleText = (TextView) view.findViewById(R.id.txtSignTitle);
		sloganText    = (TextView) view.findViewById(R.id.txtSignSlogan);

		
		// Created after the text views are looked up, because the callback writes into them.
		SloganResponseCallback callback = new SloganResponseCallback(this);
		try {
			ApiRequest req = new ApiRequest();
			req.init("now_getsignslogan", 0, callback);
			req.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}
}
