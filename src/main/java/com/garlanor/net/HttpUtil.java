/*
 * Builds one shared Apache HttpClient on first use and keeps it for the life of the process. It
 * also offers two helpers for replies: one reads a body into a string, and one drains a body so
 * its connection returns to the pool. getClient is synchronized, so concurrent first calls still
 * build a single client.
 */
package com.garlanor.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * The one HTTP client that FetchTask and PostTask share: a thread-safe connection pool capped by
 * ConnectionsPerRoute, retrying through RetryHandler.
 */
public final class HttpUtil {
	private static HttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnectionsPerRoute());
			SchemeRegistry registry = new SchemeRegistry();
			// Only the http scheme is registered, with 80 as its default port.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// The thread-safe manager lets several threads use the one client at once, each
			// leasing its own pooled connection.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
			httpClient.setHttpRequestRetryHandler(new RetryHandler());
			client = httpClient;
		}
		return client;
	}

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each read takes up to 4096 bytes and the bytes are collected until read returns -1 at
		// end of stream.
		byte[] buffer = new byte[4096];
		int n;
		// The stream is not closed here, so closing it stays with the caller.
		while ((n = is.read(buffer)) != -1) {
			bos.write(buffer, 0, n);
		}
		// Decoding happens once at the end, so a multi-byte UTF-8 character split across two reads
		// still decodes whole.
		return bos.toString("UTF-8");
	}

	/**
	 * Consumes what is left of a reply's body (all of a non-200 reply, the rest after a failed
	 * read), which returns its pooled connection. A null reply, or one with no body, is left.
	 */
	public static void release(HttpResponse response) {
		try {
			if (response != null && response.getEntity() != null)
				response.getEntity().consumeContent();
		} catch (IOException e) {
			// A failure while draining is only printed, and the caller never sees it.
			e.printStackTrace();
		}
	}
}
