/*
 * Checks the server for a newer app version and shows the matching update dialog over
 * MainActivity. requestVersion sends a version_get request with the channel.
 * VersionResponseCallback passes the parsed Version, or an empty one on failure, to checkVersion,
 * which compares it with the installed version code and calls showUpdateDialog. Mode 1 is an
 * optional update prompted at most once a day unless the check is manual. Mode 2 is a forced
 * update whose only alternative is exiting, and mode 0 is just a toast on manual checks. The
 * listeners and UpdateDialog read the activity field.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Version;
import com.garlanor.net.ApiRequest;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.Date;

public final class UpdateChecker {

	MainActivity activity;

	public UpdateChecker(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * force selects the buttons. The dialog is built and sized even in mode 0, where it is never
	 * shown.
	 */
	final void showUpdateDialog(final Version v, int force) {
		Dialog mDialog;
		mDialog = new UpdateDialog(this, activity, force);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		View mView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_check_update, null);
		mDialog.setContentView(mView);

		Window mWindow;
		mWindow = mDialog.getWindow();
		WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
		mLayoutParams.width = (int) (AppConfig.getInt("w") * 0.75);
		// Converts 160 density-independent pixels to pixels, rounding by adding 0.5 before the int
		// cast; for example density 3.0 gives 480 px.
		mLayoutParams.height = (int) (AppConfig.getFloat("density") * 160 + 0.5f);
		mWindow.setAttributes(mLayoutParams);

		TextView descText = (TextView) mView.findViewById(R.id.txtUpdateDesc);
		TextView okText = (TextView) mView.findViewById(R.id.txtUpdateOK);
		TextView cancelText = (TextView) mView
				.findViewById(R.id.txtUpdateCancel);

		switch (force) {
		// Any force other than 1 or 2, including 0, only shows a toast saying the app is already
		// the latest version.
		default:
			new ToastMessage("已是最新版本", 0).show();
			break;
		case 1:
			descText.setText(Html.fromHtml(v.getVersionIntroduction()));
			okText.setOnClickListener(new UpdateInstallListener(this, mDialog, v));
			cancelText.setText("取消");
			cancelText.setOnClickListener(new DialogDismissListener(this, mDialog));
			mDialog.show();
			break;
		case 2:
			descText.setText(Html.fromHtml(v.getVersionIntroduction()));
			okText.setOnClickListener(new ForceUpdateInstallListener(this, mDialog, v));
			cancelText.setText("退出");
			cancelText.setOnClickListener(new ExitAppListener(this, mDialog));
			mDialog.show();
			break;
		}
	}

	final void checkVersion(Version v, Boolean manual) {
		int newVersion;
		int currentVersion;

		try {
			// The installed versionCode comes from PackageManager; if the package is not found,
			// the check ends with no dialog.
			currentVersion = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		newVersion = v.getVersionCode();
		if (currentVersion < newVersion) {
			// Zero means an optional update; any non-zero value takes the forced branch.
			int force = v.getFforce();
			if (force == 0) {
				int delta;
				int gPreUpdateTime;
				long currentTime;

				// gPreUpdateTime is the time in seconds when the last optional prompt was shown,
				// and delta is its distance from now.
				gPreUpdateTime = AppConfig.getInt("gPreUpdateTime");
				currentTime = (new Date()).getTime() / 1000;
				delta = gPreUpdateTime - (int) currentTime;

				// Taking the absolute value makes a stored time ahead of the clock count as a
				// distance too; for example stored 1000 and now 90400 give 89400, which exceeds
				// 86400, so the prompt shows.
				if (delta < 0)
					delta = -delta;
				if (delta > 3600 * 24 || manual) {
					// The time is saved before showing, so automatic checks in the next 86400
					// seconds stay silent.
					AppConfig.putLong("gPreUpdateTime", currentTime);
					showUpdateDialog(v, 1);
				}
			} else {
				showUpdateDialog(v, 2);
			}
		} else {
			// Automatic checks with nothing newer show nothing, while manual ones get the
			// up-to-date toast.
			if (manual) {
				showUpdateDialog(v, 0);
			}
		}
	}

	public final void requestVersion(Boolean manual) {
		// The channel AppConfig.init read from the manifest ("dev" when it names none).
		String channel = AppConfig.get("appid");

		VersionResponseCallback mResponseCallback = new VersionResponseCallback(
				this, manual);
		try {
			ApiRequest req = new ApiRequest();
			req.init("version_get", 0, mResponseCallback);
			req.params.put("type_id", 1);
			req.params.put("app_id", channel);
			req.load();
		} catch (Exception e) {
			// A request that fails to start is only printed, so no dialog or toast follows.
			e.printStackTrace();
		}
	}
}
