/*
 * Parses the server's reply to a feedback submission with Gson and reports the outcome in a toast.
 * On success it closes the page through the submit listener's activity.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.Response;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * On 0000 this leaves the feedback page with the same return broadcast that the back paths send.
 */
final class FeedbackResponseCallback implements ResultValidator {
	final FeedbackSubmitClickListener listener;

	FeedbackResponseCallback(FeedbackSubmitClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true only for result code 0000. A server error shows the reply's own message in a
	 * long toast. A null body or a null parse shows the network-error toast. Any thrown exception,
	 * including one from a null result code, shows the same toast and is also logged through
	 * CrashHandler.
	 */
	@Override
	public final boolean validate(String data) {
    try {
      if (data != null) {
        Gson gson = new Gson();
        Response response = gson.fromJson(data, Response.class);
        if (response != null) {
          if (response.getResultCode().equals("0000")) {
            new ToastMessage("反馈成功", Toast.LENGTH_SHORT).show();
            this.listener.activity.sendReturnBroadcast();
            return true;
          } else {
            new ToastMessage(response.getMsg(), Toast.LENGTH_LONG).show();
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
