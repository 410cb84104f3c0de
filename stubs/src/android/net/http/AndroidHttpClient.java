/*
 * Sends each request through the pooled client newInstance builds, from any calling thread: the
 * platform class throws a RuntimeException for a request made on the main thread, and nothing here
 * checks the thread.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * A stand-in for android.net.http.AndroidHttpClient, which Android dropped from its SDK. It hands
 * on to Apache HttpClient 4.5 (org.apache.httpcomponents:httpclient) and holds only the members the
 * app calls: newInstance(userAgent), execute(request) and close(). Like the platform client it
 * sends the given User-Agent, follows no redirects (a 3xx comes back as is), asks for no
 * compression and times out after 60 s on connect and on read. It speaks plain http only (the
 * stand-in server's scheme): httpclient's TLS factory can't load beside the older org.apache.http
 * classes that android-all still holds.
 */
public final class AndroidHttpClient {
	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	private final CloseableHttpClient delegate;

	private AndroidHttpClient(CloseableHttpClient delegate) {
		this.delegate = delegate;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(SOCKET_OPERATION_TIMEOUT)
				.setSocketTimeout(SOCKET_OPERATION_TIMEOUT)
				.setRedirectsEnabled(false)
				.build();
		return new AndroidHttpClient(HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.setUserAgent(userAgent)
				.setDefaultRequestConfig(config)
				.disableRedirectHandling()
				.disableContentCompression()
				.build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	/** Releases the connections; the client can't be used afterwards. */
	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
