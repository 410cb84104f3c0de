/*
 * Sends a request as a plain form POST on a worker thread, like FetchTask but without the gzip
 * request header or the osver value. The reply, or null after a non-200 status or an exception, is
 * stored in the request and posted to ApiRequest.resultHandler.
 */
package com.garlanor.net;

import android.os.Message;

import com.garlanor.util.AppConfig;
import com.garlanor.util.UuidGenerator;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class PostTask implements Runnable {
	final ApiRequest request;

	PostTask(ApiRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		request.params.put("uuid", UuidGenerator.generateUuid());
		request.params.addConfigValues("clientid", "appver", "network_type", "appid");
		// Signing precedes encodeValues, so the hash covers the raw values, and the sign parameter
		// is added afterwards.
		String keyString = request.sign();
		request.params.encodeValues();
		request.params.setParam("sign", keyString);

		String result = null;
		String url = AppConfig.get(request.url);
		HttpResponse httpResponse = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity paramsEntity = new StringEntity(request.params.toString(), "UTF-8");
			paramsEntity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(paramsEntity);
			httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			httpResponse = HttpUtil.getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				result = HttpUtil.readString(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike.
			HttpUtil.release(httpResponse);
		}

		Message message = new Message();
		request.result = result;
		message.obj = request;
		ApiRequest.resultHandler.sendMessage(message);
	}
}
