/*
 * Runs ApiRequest against a local HttpServer that records each request's body and headers, counts
 * hits and always answers with the gzipped REPLY under a status the test can set. setUp stores the
 * server's URL under the core_probe key, so that init("core_probe", ...) in call() reaches it.
 * call() builds a request with two params, loads it and blocks until the validator has received a
 * reply. The tests then read the captured body for key order and the sign, check that an error
 * status hands null to the validator, and use the hit counter to tell cached replies from fetched
 * ones.
 */
package com.garlanor.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlanor.TestSupport;
import com.garlanor.net.ApiRequest;
import com.garlanor.net.FileCache;
import com.garlanor.net.ResultValidator;
import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.garlanor.util.ParamList;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed POST of ApiRequest, its gzip and error replies and its cache. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
	private HttpServer server;
	/**
	 * Counts handler runs; the cache tests compare it to tell whether a call reached the network
	 * or was answered locally.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * Volatile because the handler writes these on the server's thread and the test reads them on
	 * its own.
	 */
	private volatile String body;
	private volatile String contentType;
	private volatile String acceptEncoding;
	/**
	 * Read by the handler on every request, so a test must set it before calling.
	 */
	private volatile int status = 200;
	private static final String REPLY = "{\"resultCode\":\"0000\",\"msg\":\"好\",\"response\":\"ok\"}";

	@Before
	public void setUp() throws Exception {
		ApiServer.shared();
		AppConfig.init(RuntimeEnvironment.getApplication());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			body = read(exchange.getRequestBody());
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// try-with-resources closes the gzip stream before size() is read, so the length below
			// includes the gzip trailer.
			try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
				gz.write(REPLY.getBytes(StandardCharsets.UTF_8));
			}
			// The reply is compressed whatever the request asked for, so a readable result depends
			// on ApiRequest unzipping it.
			exchange.sendResponseHeaders(status, zipped.size());
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(zipped.toByteArray());
			}
		});
		server.start();
		AppConfig.putString("core_probe", "http://127.0.0.1:" + server.getAddress().getPort() + "/core_probe");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	/** Sends through ApiRequest and waits for the reply handed to the validator. */
	private String call(int cacheHours, String word) {
		// Filled from the callback thread and polled by waitFor; only the first reply is returned.
		final List<String> got = new ArrayList<>();
		ApiRequest req = new ApiRequest();
		req.init("core_probe", cacheHours, new ResultValidator() {
			@Override
			public boolean validate(String msg) {
				// Mapping null to "<null>" still makes the list non-empty, so the wait also ends
				// on a failed request.
				got.add(msg == null ? "<null>" : msg);
				// Returning false marks the reply invalid; invalidCachedReplyIsFetchedAgain relies
				// on this to force a new fetch.
				return msg != null && ApiRequest.isSuccess(msg);
			}
		});
		req.params.put("word", word);
		req.params.put("audio_id", 12);
		req.load();
		TestSupport.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void postIsSortedSignedOverRawValuesAndEncoded() throws Exception {
		// "a b&c" checks the encoding: the space must become '+' and the '&' must become %26.
		assertEquals(REPLY, call(0, "a b&c"));
		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals("gzip", acceptEncoding);

		// The sign is expected as the last pair, so the loop stops before it.
		String[] pairs = body.split("&");
		StringBuilder raw = new StringBuilder();
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < pairs.length - 1; i++) {
			String[] kv = pairs[i].split("=", 2);
			keys.add(kv[0]);
			// The string is rebuilt with decoded values: for word the signed text holds "word=a
			// b&c", not "word=a+b%26c".
			raw.append(i == 0 ? "" : "&").append(kv[0]).append('=').append(URLDecoder.decode(kv[1], "UTF-8"));
		}
		List<String> sorted = new ArrayList<>(keys);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, keys);
		assertTrue(keys.containsAll(java.util.Arrays.asList("appid", "appver", "audio_id", "clientid",
				"network_type", "osver", "uuid", "word")));
		// The trailing '&' also shows that word is not the last pair.
		assertTrue(body.contains("word=a+b%26c&"));
		String sign = pairs[pairs.length - 1];
		// The expected sign is HashUtil.hash of the sorted raw pairs with "&YOUR_SIGN_KEY"
		// appended.
		assertEquals("sign=" + HashUtil.hash(raw + "&YOUR_SIGN_KEY"), sign);
	}

	@Test
	public void errorStatusGivesNull() {
		status = 500;
		// With status 500 the validator is handed null.
		assertEquals("<null>", call(0, "x"));
	}

	@Test
	public void cachedReplyIsReplayedWithoutServer() {
		// A unique word gives a cache key that no earlier run can have left in FileCache.
		String word = "cache" + System.nanoTime();
		assertEquals(REPLY, call(1, word));
		assertEquals(1, hits.get());
		// cacheHours 1 with the same params replays the stored reply, so hits stays at 1.
		assertEquals(REPLY, call(1, word));
		assertEquals(1, hits.get());
		// cacheHours 0 skips the cache and hits the server.
		call(0, word);
		assertEquals(2, hits.get());
	}

	/** A cached reply that fails the validator (here one cut short) is dropped and fetched again. */
	@Test
	public void invalidCachedReplyIsFetchedAgain() {
		String word = "cut" + System.nanoTime();
		ParamList params = new ParamList();
		params.put("word", word);
		params.put("audio_id", 12);
		// Builds the cache key the same way: the hash of "core_probe" plus the params' string. The
		// params go in the same order as in call() so the strings match, and the stored value is
		// only the first 20 characters of REPLY.
		FileCache.getInstance().write(String.valueOf(("core_probe" + params).hashCode()), REPLY.substring(0, 20));
		// The truncated entry still reaches the validator first; it rejects it, which sets off a
		// fetch.
		assertEquals(REPLY.substring(0, 20), call(1, word));
		// The fetch runs in the background, so the test waits for the hit and then lets pending
		// requests finish, which leaves the fresh reply in the cache.
		TestSupport.waitFor(() -> hits.get() == 1);
		TestSupport.settleRequests();
		// Served from the refreshed entry, so there is still only one hit.
		assertEquals(REPLY, call(1, word));
		assertEquals(1, hits.get());
	}
}
