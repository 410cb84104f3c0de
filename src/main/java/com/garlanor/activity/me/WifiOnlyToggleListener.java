/*
 * Flips the Wi-Fi-only network setting: the toggle's checked state is inverted, the new value is
 * stored under gDownloadWifiLimit, and a toast names the new mode.
 */
package com.garlanor.activity.me;

import android.view.View;
import android.widget.Toast;

import com.garlanor.util.AppConfig;

/**
 * 仅WIFI联网开关点击事件
 * 
 */
final class WifiOnlyToggleListener implements View.OnClickListener {

	final MeIndexActivity activity;

	WifiOnlyToggleListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Boolean wifiStatus = Boolean
				.valueOf(this.activity.wifiToggle.isChecked());
		this.activity.wifiToggle.setChecked(!wifiStatus.booleanValue());
		AppConfig.putBoolean("gDownloadWifiLimit", !wifiStatus);
		// wifiStatus holds the state before the flip, so false means the limit was just turned on.
		if (!wifiStatus) {
			Toast.makeText(this.activity.mainActivity, "已开启仅wifi联网，非wifi环境不耗流量",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.activity.mainActivity, "已经关闭仅wifi联网，请注意流量消耗",
					Toast.LENGTH_SHORT).show();
		}
	}
}
