/*
 * Turns the version_get reply into a Version for UpdateChecker.checkVersion, along with whether
 * the check was manual. On result code "0000" it passes the server's Version and returns true. On
 * a null reply, a null parse, another code or any exception, it passes a newly constructed Version
 * and returns false, so checkVersion runs on every path.
 */
package com.garlanor.view;

import com.garlanor.model.Version;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.VersionResponse;
import com.google.gson.Gson;

final class VersionResponseCallback implements ResultValidator {
	final UpdateChecker checker;
	private final Boolean manual;

	VersionResponseCallback(UpdateChecker updateChecker, Boolean manual) {
		checker = updateChecker;
		this.manual = manual;
	}

	@Override
	public final boolean validate(String content) {
		try {
			if (content != null) {
				Gson gson = new Gson();

				VersionResponse resp = gson.fromJson(content,
						VersionResponse.class);
				if (resp == null) {
					Version v = new Version();
					checker.checkVersion(v, manual);
					return false;
				} else {
					if (resp.getResultCode().equals("0000")) {
						Version v = resp.getResponse();
						checker.checkVersion(v, manual);
						return true;
					} else {
						Version v = new Version();
						checker.checkVersion(v, manual);
						return false;
					}
				}
			} else {
				Version v = new Version();
				checker.checkVersion(v, manual);
				return false;
			}
		} catch (Exception e) {
			Version v = new Version();
			checker.checkVersion(v, manual);
			return false;
		}
	}
}
