/*
 * Checks the album reply that NoticeRouter requested for an album notice. When it succeeds it
 * opens the main page with the parsed album as the "album" parameter. A null or unparsable reply,
 * a result code other than "0000", or a missing album instead opens the main page with no
 * parameters and returns false.
 */
package com.garlanor.notice;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Album;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.resp.AlbumAudiosResponse;
import com.garlanor.util.CrashHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class AlbumFetchCallback implements ResultValidator {

	AlbumFetchCallback(NoticeRouter route) {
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
			
			AlbumAudiosResponse content = AlbumAudiosApi.parseAlbumAudios(result);
			if (content == null) {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
			
			// A null result code throws here; the catch logs it and returns false without opening
			// any page.
			if (!content.getResultCode().equals("0000")) {
				router.activity.startPage(MainActivity.class, "com.garlanor.main");
				return false;
			}
			
			Album album = content.getResponse().getAlbum();
			if (album != null) {
				Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("album", album);
				
				router.activity.startPageWithParams(MainActivity.class, params, "com.garlanor.main");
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
