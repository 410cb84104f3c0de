/*
 * Reads and refreshes the stored welcome picture. getWelcomeImage reads it through WelcomeStore,
 * and fetchWelcome sends a request whose raw reply WelcomeCallback parses and saves.
 */
package com.garlanor.util;

import com.garlanor.database.WelcomeStore;
import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.WelcomeResponse;
import com.google.gson.Gson;

/**
 * The welcome picture: read from tb_welcome, refreshed from welcome_get.
 */
public final class WelcomeManager {
	private static WelcomeManager instance;

	private WelcomeManager() {
	}

	public static synchronized WelcomeManager getInstance() {
		if (instance == null) {
			instance = new WelcomeManager();
		}
		return instance;
	}

	/**
	 * The stored picture's URL, or null when none is stored.
	 */
	public final String getWelcomeImage() {
		return new WelcomeStore(AppConfig.getContext()).getWelcome().getImage();
	}

	/**
	 * Requests welcome_get; a "0000" reply replaces the stored picture.
	 */
	public final void fetchWelcome() {
		ApiRequest request = new ApiRequest();
		request.init("welcome_get", 0, new WelcomeCallback());
		request.load();
	}

	/**
	 * The reply is saved only when it parses, carries result code "0000" and has a response body.
	 * Any other reply, or a parse error, returns false and leaves the stored picture unchanged.
	 */
	static final class WelcomeCallback implements ResultValidator {
		@Override
		public boolean validate(String msg) {
			// A null message is rejected before Gson sees it.
			if (msg == null) {
				return false;
			}
			try {
				WelcomeResponse resp = new Gson().fromJson(msg, WelcomeResponse.class);
				if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
					// The store is opened with the AppConfig context, so saving needs AppConfig to
					// have been initialised.
					new WelcomeStore(AppConfig.getContext()).saveWelcome(resp.getResponse());
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
