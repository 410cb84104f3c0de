/*
 * Handles the collection_list reply by parsing it with Gson as CollectListResponse, and on result
 * code "0000" it replaces the owner's cached list with the returned one. Other codes show the
 * server's message, while a null reply or an exception shows a network-error toast; on every
 * failure path the old cache stays as it was.
 */
package com.garlanor.util;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.CollectListResponse;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 获取收藏列表的回调
 */
final class CollectListCallback implements ResultValidator {

	final CollectionManager owner;

	CollectListCallback(CollectionManager owner){
		this.owner = owner;
	}

	@Override
	public boolean validate(String result) {
		try {
			if(result != null){
				CollectListResponse rsp = new Gson().fromJson(result, CollectListResponse.class);
				if(rsp != null){
					if (rsp.getResultCode().equals("0000")) {
						owner.collection = rsp.getResponse();
						return true;
					} else {
						new ToastMessage(rsp.getMsg(), Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			return false;
		} catch (Exception e) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance().logThrowable(e);
			return false;
		}
	}
}
