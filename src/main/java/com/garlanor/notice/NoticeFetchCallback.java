/*
 * Handles each notice_get reply by parsing it with Gson and saving any returned notices in the
 * service's NoticeStore. It then stores the store's highest notice id under gNoticeLastId, so the
 * next FetchTask request continues from there.
 */
package com.garlanor.notice;

import com.garlanor.model.Notice;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NoticeGetResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

import java.util.List;

final class NoticeFetchCallback implements ResultValidator {

	NoticeFetchCallback(NoticeService s) {
		this.service = s;
	}

	final NoticeService service;

	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				return false;
			}

			// parse json to obj
			NoticeGetResponse content = new Gson().fromJson(result, NoticeGetResponse.class);
			if (content != null) {
				if (!content.getResultCode().equals("0000")) {
					return false;
				}
				List<Notice> notices = content.getResponse();
				// A null notice list throws and is logged. An empty list leaves the store and the
				// last id unchanged but still returns true.
				if (notices.size() > 0) {
					// save notices to the store
					service.noticeQueue.saveNotices(notices);
					// update last_id to config
					int id = service.noticeQueue.getMaxNoticeId();
					AppConfig.putInt("gNoticeLastId", id);
				}

				return true;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().logThrowable(e);
		}
		            
		return false;
	}

}
