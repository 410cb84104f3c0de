/*
 * Handles the reply to a collection_cancel request made by CollectionManager. On result code
 * "0000" it drops the matching audio from the owner's cached list, shows a toast and calls
 * listener.onSuccess. Other codes show the server's message, and a null reply, an unparsed
 * response or an exception shows a network-error toast; all of these call onFailure and return
 * false.
 */
package com.garlanor.util;

import android.widget.Toast;

import com.garlanor.model.Audio;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.ResponseApi;
import com.garlanor.task.resp.Response;
import com.garlanor.view.ToastMessage;

/**
 * 取消收藏的回调
 */
final class CollectCancelCallback implements ResultValidator {

	final CollectionManager owner;
	private final Audio targetAudio;
	private final CollectionListener listener;

	CollectCancelCallback(CollectionManager owner, CollectionListener listener, Audio targetAudio) {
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
						// Entries match by id rather than by object, so a different Audio instance
						// for the same track still removes the cached one; the break right after
						// the remove means only the first match is dropped.
						for (Audio old : owner.collection) {
							if (old.getId() == targetAudio.getId()) {
								owner.collection.remove(old);
								break;
							}
						}
						new ToastMessage("成功取消收藏", Toast.LENGTH_SHORT).show();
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
