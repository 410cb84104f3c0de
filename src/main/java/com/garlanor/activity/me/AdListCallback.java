/*
 * Handles the ad-list reply for MeAdActivity: on result code "0000" it stores the list on the
 * activity, hands it to the adapter and redraws; otherwise it toasts the server message or a
 * network error and returns false.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AdListResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 查询广告列表接口回调
 * 
 */
final class AdListCallback implements ResultValidator {

	final MeAdActivity activity;

	AdListCallback(MeAdActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				AdListResponse localAdListResponse = new Gson()
						.fromJson(paramString, AdListResponse.class);
				if (localAdListResponse != null) {
					// A missing resultCode makes equals throw, which the catch turns into a
					// network-error toast plus a logged exception.
					if ((localAdListResponse.getResultCode()).equals("0000")) {
						this.activity.adList = localAdListResponse.getResponse();

						this.activity.adapter.setAds(this.activity.adList);
						// notifyDataSetChanged after setAds makes the attached list view redraw
						// with the new rows.
						this.activity.adapter.notifyDataSetChanged();
						return true;
					}
					new ToastMessage(localAdListResponse.getMsg(), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			return false;
		} catch (Exception localException) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance();
			CrashHandler.logThrowable(localException);
		}
		return false;
	}
}
