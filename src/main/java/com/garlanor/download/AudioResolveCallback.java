/*
 * Handles the reply to the audio lookup made when a download finishes. A parsed reply with result
 * code "0000" has its content written to the store row whose URL was saved here; any other reply
 * shows its message as a toast.
 */
package com.garlanor.download;

import android.widget.Toast;

import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.AudioGetResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/**
 * After a download finishes, stores the content from the audio lookup on the store row whose URL
 * is audioUrl.
 */
final class AudioResolveCallback implements ResultValidator {
	private final String audioUrl;
	final DownloadManager owner;

	AudioResolveCallback(DownloadManager manager, String audioUrl) {
		owner = manager;
		this.audioUrl = audioUrl;
	}
	
	@Override
	public final boolean validate(String result) {
		try {
			AudioGetResponse audioGetResponse;
			Audio response;
			boolean valid = false;
			// A null result, or one that fails to parse, shows the short network toast and returns
			// false.
			if (result != null && (audioGetResponse = AudioGetApi.parseAudioGet(result)) != null) {
				if (audioGetResponse.getResultCode().equals("0000")) {
					response = audioGetResponse.getResponse();
					valid = true;
					owner.downloadDao.setContentByUrl(audioUrl, response.getContent());
				} else {
					new ToastMessage(audioGetResponse.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			}
			return valid;
		} catch (Exception localException) {
			// Parsing or store failures are also logged through the crash handler, and the method
			// returns false.
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance().logThrowable(localException);
		}
		return false;
	}
}
