/*
 * Lets HttpClient retry after an I/O error while fewer than three executions have run, so at most
 * three attempts.
 */
package com.garlanor.net;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount < 3) {
			return true;
		} else {
			return false;
		}
	}
}
