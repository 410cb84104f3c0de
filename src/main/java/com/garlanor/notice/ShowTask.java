/*
 * Each run takes the next active notice from the service's store, if there is one, and shows it
 * with or without a loaded image. It then posts itself again after showIntervalMs.
 */
package com.garlanor.notice;

import android.text.TextUtils;

import com.garlanor.model.Notice;

final class ShowTask implements Runnable {

	ShowTask(NoticeService service) {
		this.service = service;
	}
	
	final NoticeService service;
	
	public final void run() {
		// show next stored notice
		Notice nextNotice = service.noticeQueue.takeActiveNotice();
		if (nextNotice != null) {
			NoticeType style = NoticeService.toStyle(nextNotice.getStyle());
			String url = nextNotice.getImage();
			// A picture style with no image URL falls back to the plain notification, as does the
			// TEXT style.
			if (style == NoticeType.SINGLEPIC && !TextUtils.isEmpty(url)) {
				service.loadImageThenNotify(nextNotice);
			} else if (style == NoticeType.FULLPIC && !TextUtils.isEmpty(url)) {
				service.loadImageThenNotify(nextNotice);
			} else {
				service.showNotification(nextNotice);
			}
		}
		
		// recursive notification
		service.showHandler.postDelayed(this, service.showIntervalMs);
	}
	
}
