/*
 * Describes one signed API call: init sets the URL key, cache lifetime and validator, callers fill
 * params, and load or loadAsync either answers from the file cache or runs FetchTask or PostTask
 * on a new thread. The task stores the reply in result and posts the request to resultHandler,
 * whose deliverResult writes valid replies to the cache.
 */
package com.garlanor.net;

import android.os.Handler;

import com.garlanor.util.HashUtil;
import com.garlanor.util.KeyValue;
import com.garlanor.util.ParamList;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public final class ApiRequest {
	/**
	 * A key the tasks resolve through AppConfig into the real address.
	 */
	String url;
	String result;
	private FileCache cache;
	private ResultValidator validator;
	private long cacheHours;
	private String cacheKey;
	static final Handler resultHandler = new ResultHandler();
	static final Comparator<KeyValue> keyOrder = new KeyComparator();

	/**
	 * True only for JSON whose resultCode is 0000; unparsable input or a missing field gives
	 * false.
	 */
	public static boolean isSuccess(String val) {
		boolean success = false;
		try {
			JSONObject json = new JSONObject(val);
			if (json.getString("resultCode").equals("0000")) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public ParamList params = new ParamList();

	/**
	 * Sorts params by key and hashes their string form with the signing key appended after &.
	 */
	final String sign() {
		Collections.sort(params, keyOrder);
		String s = params.toString();
		String sk = "YOUR_SIGN_KEY";
		return HashUtil.hash(s + "&" + sk);
	}

	public final void load() {
		if (!answeredFromCache()) {
			Thread t = new Thread(new FetchTask(this));
			t.start();
		}
	}

	/**
	 * With caching on, answers from the cache: true when a cached reply passes the validator, so
	 * no network request is needed; an invalid one is removed and false sends the request.
	 */
	private boolean answeredFromCache() {
		if (this.cacheHours > 0) {
			// Computed before the tasks add uuid and other values, so equal calls share a key.
			// Example: cacheHours 2 accepts files younger than 7200 seconds.
			this.cacheKey = String.valueOf((this.url + this.params.toString()).hashCode());
			String localCache = this.cache.read(this.cacheKey, 60 * 60 * this.cacheHours);
			if (localCache != null) {
				// already loaded from cache
				if (this.validator != null && !this.validator.validate(localCache))
					this.cache.remove(this.cacheKey);
				else
					return true;
			}
		}
		return false;
	}

	public final void init(String url, int cacheHours, ResultValidator validator) {
		this.url = url;
		this.cache = FileCache.getInstance();
		this.validator = validator;
		this.cacheHours = cacheHours;
	}

	final void deliverResult() {
		boolean success = (this.validator == null) ? true : this.validator.validate(this.result);
		if (this.result != null && this.cacheKey != null && success) {
			this.cache.write(this.cacheKey, this.result);
		}
	}

	@Override
	public final String toString() {
		return "[" + this.url + "]" + this.params.toString();
	}

	public final void loadAsync() {
		if (!answeredFromCache()) {
			Thread t = new Thread(new PostTask(this));
			t.start();
		}
	}
}
