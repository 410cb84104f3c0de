/*
 * Sends a request as a gzip-aware form POST on a worker thread and hands the reply back through
 * ApiRequest.resultHandler. A null result, from a non-200 status or any exception, is still
 * posted, so deliverResult always runs.
 */
package com.garlanor.net;

import android.os.Message;

import com.garlanor.util.AppConfig;
import com.garlanor.util.UuidGenerator;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class FetchTask implements Runnable {
	final ApiRequest request;

	FetchTask(ApiRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		request.params.put("uuid", UuidGenerator.generateUuid());
		request.params.addConfigValues("clientid", "appver", "network_type", "appid", "osver");
		// Signed before encodeValues, so the hash covers raw values, and sign itself is added
		// afterwards and stays out of the hash.
		String keyString = request.sign();
		request.params.encodeValues();
		request.params.setParam("sign", keyString);

		String result = null;
		String url = AppConfig.get(request.url);
		HttpResponse httpResponse = null;
		try {
			StringEntity paramsEntity = new StringEntity(request.params.toString(), "UTF-8");
			paramsEntity.setContentType("application/x-www-form-urlencoded");
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setEntity(paramsEntity);
			httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);

			httpResponse = HttpUtil.getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				BufferedInputStream bis = new BufferedInputStream(is);
				// Peeks two bytes and rewinds; bytes 0x1f 0x8b give 0x8b1f, which equals
				// GZIP_MAGIC, so the body is unzipped. An empty body reads -1 and stays plain.
				bis.mark(2);
				byte[] header = new byte[2];
				int bytesRead = bis.read(header);
				bis.reset();
				// gzip magic number is stored little-endian
				int headerData = (header[1] & 0xFF) << 8 | (header[0] & 0xFF);
				is = bis;
				if (bytesRead != -1) {
					if (headerData == GZIPInputStream.GZIP_MAGIC) {
						is = new GZIPInputStream(bis);
					}
				}
				result = HttpUtil.readString(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the response whether or not reading succeeded.
			HttpUtil.release(httpResponse);
		}

		Message message = new Message();
		request.result = result;
		message.obj = request;
		ApiRequest.resultHandler.sendMessage(message);
	}
}
