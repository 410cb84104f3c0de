/*
 * Takes finished requests posted by the worker tasks and runs their deliverResult.
 */
package com.garlanor.net;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		ApiRequest req = (ApiRequest) msg.obj;
		req.deliverResult();
	}
}
