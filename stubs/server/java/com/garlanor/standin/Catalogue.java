/*
 * Stand-in for the app's API server (not part of the app): the catalogue it serves, read from
 * stubs/server/data/standin/catalogue.json. File addresses in it are written relative
 * ("media/...", "web/...") and expanded here with the server's base URL.
 */
package com.garlanor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Catalogue {
	/** Keys whose string values (or arrays of strings) are file addresses. */
	private static final Set<String> ADDRESS_KEYS = new HashSet<String>(Arrays.asList(
			"url", "urls", "image", "avatar", "icon", "app_url", "app_avatar", "jump_url", "share0_url"));

	final JsonObject root;

	private Catalogue(JsonObject root) {
		this.root = root;
	}

	static Catalogue load(String baseUrl) throws IOException {
		byte[] data = Media.read("catalogue.json");
		if (data == null) {
			throw new IOException("standin/catalogue.json not found (class path or stubs/server/data)");
		}
		JsonObject root = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
		expand(root, null, baseUrl);
		return new Catalogue(root);
	}

	private static JsonElement expand(JsonElement e, String key, String baseUrl) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				entry.setValue(expand(entry.getValue(), entry.getKey(), baseUrl));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, expand(a.get(i), key, baseUrl));
			}
		} else if (key != null && ADDRESS_KEYS.contains(key) && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			if (!s.isEmpty() && !s.contains("://")) {
				return new JsonPrimitive(baseUrl + s);
			}
		}
		return e;
	}

	JsonArray array(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	JsonObject object(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/** The entry of the named list with this id, or null. */
	JsonObject byId(String list, int id) {
		for (JsonElement e : array(list)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
