/*
 * Stand-in for the app's API server (not part of the app): serves the catalogue's files (audio,
 * APKs, pictures, web pages) from stubs/server/data/standin, with Content-Length and byte ranges.
 * With the system property standin.audioRate (bytes a second; the start command sets it) audio
 * is sent at that pace, so that a download lasts long enough to be paused and continued.
 */
package com.garlanor.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private Media() {
	}

	/** The bytes of a data file (a path under standin/), from the class path or stubs/server/data; null if none. */
	static byte[] read(String name) throws IOException {
		if (name.contains("..")) {
			return null;
		}
		try (InputStream in = Media.class.getClassLoader().getResourceAsStream("standin/" + name)) {
			if (in != null) {
				return ApiServer.readAll(in);
			}
		}
		File f = new File(System.getProperty("standin.data", "stubs/server/data"), "standin/" + name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	static void serve(HttpExchange ex, String name, boolean head) throws IOException {
		byte[] data = read(name);
		if (data == null) {
			ApiServer.log("GET " + name + " -> 404");
			ApiServer.send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8), false);
			return;
		}
		int total = data.length;
		int from = 0;
		int to = total - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
				if (m.group(1).isEmpty()) {
					// "bytes=-N": the last N bytes.
					from = Math.max(0, total - Integer.parseInt(m.group(2)));
				} else {
					from = Integer.parseInt(m.group(1));
					if (!m.group(2).isEmpty()) {
						to = Math.min(to, Integer.parseInt(m.group(2)));
					}
				}
				if (from >= total || from > to) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
					ApiServer.log("GET " + name + " " + range + " -> 416");
					ApiServer.send(ex, 416, "text/plain", new byte[0], false);
					return;
				}
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
			}
		}
		int length = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", type(name));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ApiServer.log((head ? "HEAD " : "GET ") + name + (status == 206 ? " " + range : "") + " -> " + status);
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, length);
		int rate = Integer.getInteger("standin.audioRate", 0);
		if (rate <= 0 || !name.startsWith("media/audio/")) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data, from, length);
			}
			return;
		}
		// Paced: rate bytes each second, until done or the client hangs up (a paused download).
		int sent = 0;
		try (OutputStream os = ex.getResponseBody()) {
			while (sent < length) {
				int n = Math.min(rate, length - sent);
				os.write(data, from + sent, n);
				os.flush();
				sent += n;
				if (sent < length) {
					Thread.sleep(1000);
				}
			}
		} catch (IOException | InterruptedException e) {
			ApiServer.log("GET " + name + " stopped by the client after " + sent + " of " + length + " bytes");
		}
	}

	private static String type(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (n.endsWith(".wav")) {
			return "audio/wav";
		} else if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}
}
