/*
 * Checks the audio reply that NoticeRouter requested for an audio notice. On success it opens the
 * main page and then the play page, passing the parsed audio and the "notice" value under the
 * "refer" key. A null or unparsable reply, a result code other than "0000", or a missing audio
 * opens only the main page and returns false.
 */
package com.garlanor.notice;

import com.garlanor.activity.play.PlayActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.AudioGetResponse;
import com.garlanor.util.CrashHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class AudioFetchCallback implements ResultValidator {

	AudioFetchCallback(NoticeRouter route) {
		router = route;
	}
	
	final NoticeRouter router;
	
	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
			
			AudioGetResponse content = AudioGetApi.parseAudioGet(result);
			if (content == null) {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
			
			// A null result code throws here; the catch logs it and returns false with no page
			// opened.
			if (!content.getResultCode().equals("0000")) {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
			
			Audio audio = content.getResponse();
			if (audio != null) {
				Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("audio", audio);
				params.put("refer", "notice");
				
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				router.activity.startPageWithParams(PlayActivity.class, params, "com.garlanor.play");
				return true;
			} else {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().logThrowable(e);
		}
		return false;
	}
	
}
