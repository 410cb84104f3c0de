/*
 * Polls the notice_get API with the last stored notice id. It then posts itself again on the
 * service's fetch handler after fetchIntervalMs, even when the request throws.
 */
package com.garlanor.notice;

import com.garlanor.net.ApiRequest;
import com.garlanor.util.AppConfig;

final class FetchTask implements Runnable {

	FetchTask(NoticeService service) {
		this.service = service;
	}
	
	final NoticeService service;
	
	public final void run() {
		int last_id = AppConfig.getInt("gNoticeLastId");
		// A stored negative id, for example -1, is clamped to 0, so the request never sends a
		// negative last_id.
		if (last_id < 0) {
			last_id = 0;
		}
		
		// fetch notice
		NoticeFetchCallback fetchCallback = new NoticeFetchCallback(service);
		try {
			// init request notice api
			ApiRequest fetchApiRequest = new ApiRequest();
			fetchApiRequest.init("notice_get", 0, fetchCallback);
			fetchApiRequest.params.put("last_id", last_id);
			fetchApiRequest.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// recursive fetch
		service.fetchHandler.postDelayed(this, service.fetchIntervalMs);
	}
	
}
