/*
 * On a tap of an ad's download icon, starts an AppUpdater download of the app URL, titled with the
 * app name, and passes it a DownloadStateListener that animates the tapped icon. It then reports
 * the download through an ad_downloadnum request carrying the ad id, and ResponseHandler checks
 * the reply. Request exceptions are only printed.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

import com.garlanor.download.update.AppUpdater;
import com.garlanor.model.Ad;
import com.garlanor.net.ApiRequest;
import com.garlanor.util.AppConfig;

final class AdClickListener implements View.OnClickListener {
	
	private final int position;
	final AdAdapter adapter;
	
	AdClickListener(AdAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Ad ad = adapter.ads.get(position);
		new AppUpdater(AppConfig.getContext(), ad.getAppUrl(), "正在下载" + ad.getAppName(), new DownloadStateListener(adapter, v)).start();
		int id = ad.getId();
		ResponseHandler handler = new ResponseHandler(adapter);
		
		try {
			ApiRequest request = new ApiRequest();
			request.init("ad_downloadnum", 0, handler);
			request.params.put("ad_id", id);
			request.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
