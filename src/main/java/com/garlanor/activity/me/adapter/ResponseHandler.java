/*
 * Checks the server reply to the ad download report. It parses the JSON with Gson into a Response
 * and returns true only when the result code equals 0000. A null body, a null parse result or any
 * exception, including one from a null code, gives false, and the exception is logged through
 * CrashHandler.
 */
package com.garlanor.activity.me.adapter;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.Response;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class ResponseHandler implements ResultValidator {
	final AdAdapter adapter;

	ResponseHandler(AdAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean validate(String json) {
		try {
			if (json != null) {
				Gson gson = new Gson();
				Response result = gson.fromJson(json, Response.class);

				if (result != null) {
					String code = result.getResultCode();
					return code.equals("0000");
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().logThrowable(e);
		}
		
		return false;
	}
}
