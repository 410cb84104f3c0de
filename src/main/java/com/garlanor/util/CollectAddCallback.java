/*
 * Handles the reply to a collection_add request made by CollectionManager. It parses the reply
 * with ResponseApi, and on result code "0000" it appends the audio to the owner's cached list,
 * shows a toast and calls listener.onSuccess. Any other code shows the server's message in a
 * toast; a null reply, an unparsed response or an exception shows a network-error toast, and the
 * exception is also sent to CrashHandler. Every failing path calls onFailure and returns false.
 */
package com.garlanor.util;

import android.widget.Toast;

import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.ResponseApi;
import com.garlanor.task.resp.Response;
import com.garlanor.view.ToastMessage;

/**
 * 收藏的回调
 */
final class CollectAddCallback implements ResultValidator {

	final CollectionManager owner;
	private final Audio targetAudio;
	private final CollectionListener listener;

	CollectAddCallback(CollectionManager owner, CollectionListener listener, Audio targetAudio) {
		this.owner = owner;
		this.listener = listener;
		this.targetAudio = targetAudio;
	}

	@Override
	public boolean validate(String result) {
		try {
			if (result != null) {
				Response rsp = ResponseApi.parseResponse(result);
				if(rsp != null){
					if (rsp.getResultCode().equals("0000")) {
						owner.collection.add(targetAudio);// 加入本地缓存
						new ToastMessage("成功收藏", Toast.LENGTH_SHORT).show();
						listener.onSuccess();
						return true;
					} else {
						new ToastMessage(rsp.getMsg(), Toast.LENGTH_LONG).show();
						listener.onFailure();
						return false;
					}
				}
			}
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			listener.onFailure();
			return false;
		} catch (Exception e) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance().logThrowable(e);
			listener.onFailure();
			return false;
		}
	}
}
