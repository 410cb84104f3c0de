/*
 * Acts as the hub that starts the app, shows the welcome screen and restarts pages. onCreate sets
 * up app services, a call-state listener and a receiver for workflow broadcasts, then schedules
 * LoginPreRunner after three seconds. Each page started through startPage or startPageWithParams
 * is recorded in HistoryStack, and onResume replays the recorded pages unless a notice intent was
 * just routed. handleTarget removes finished pages from the history and closes everything once it
 * is empty or the main page returns.
 */
package com.garlanor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.model.RouteRequest;
import com.garlanor.model.User;
import com.garlanor.notice.NoticeRouter;
import com.garlanor.player.PhoneCallListener;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.garlanor.util.HistoryStack;
import com.garlanor.util.ImageOptionsFactory;
import com.garlanor.util.WelcomeManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhfjsuhouyue.tee.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFlowActivity extends BaseActivity {
	private BroadcastReceiver receiver = null;
	/**
	 * Set to 1 when onNewIntent routes a notice, so the next onResume skips the replay once and
	 * resets it.
	 */
	private int returnState = 0;
	private Handler handler;
	private Runnable loginPreRunner;
	private PhoneCallListener callListener;

	/**
	 * Clears the history, broadcasts the action ActivityFinishReceiver answers by finishing its
	 * activity, then finishes this hub.
	 */
	private void exitToRainbow() {
		HistoryStack.getInstance().clear();
		Intent intent = new Intent();
		intent.setAction("com.garlanor.activity.rainbow");
		sendBroadcast(intent);
		finish();
	}

	// after the welcome screen: detail page for profile status 0, else the notice target or the main page
	static void openStartPage(WorkFlowActivity activity) {
		String usr = AppConfig.get("gUser");
		// Expects gUser to hold a stored user record before this runs.
		if (new Gson().fromJson(usr, User.class).getProfileStatus() == 0) {
			Map<String, Serializable> params = new HashMap<String, Serializable>();
			params.put("from", "com.garlanor.loginpre");
			activity.startPageWithParams(DetailActivity.class, params, "com.garlanor.detail");
		} else {
			Intent intent = activity.getIntent();
			if (!NoticeRouter.getInstance(activity).handleIntent(intent)) {
				activity.startPage(MainActivity.class, "com.garlanor.main");
			}
		}
	}

	/**
	 * Always passes fromReceiver false, so a return that empties the history closes the hub.
	 */
	static void handlePageReturn(WorkFlowActivity activity, String tag) {
		activity.handleTarget(tag, Boolean.valueOf(false));
	}

	static void handlePageAction(WorkFlowActivity activity, String tag, Boolean fromReceiver) {
		activity.handleTarget(tag, fromReceiver);
	}

	/**
	 * Pops the top entry only when its tag matches. Example: with only a detail entry recorded, a
	 * return for that tag pops it, finds the history empty and exits; the same call with
	 * fromReceiver true pops it but keeps the hub open.
	 */
	private void handleTarget(String tag, Boolean fromReceiver) {
		HistoryStack hs = HistoryStack.getInstance();
		
		if (tag.equals("com.garlanor.main")) {
			this.exitToRainbow();
		} else {
			if (hs.peekItem().getTag().equals(tag)) {
				hs.popItem();
			}
			if (!fromReceiver && HistoryStack.getInstance().isEmpty()) {
				this.exitToRainbow();
			}
		}
	}

	public final void startPage(Class<?> cls, String tag) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Recorded after starting, with no extras, so onResume can replay it.
		HistoryStack.getInstance().pushItem(new RouteRequest(cls, tag, null));
	}

	public final void startPageWithParams(Class<?> cls, Map<String, Serializable> params, String tag) {
		Intent intent = new Intent(this, cls);
		for (String key : params.keySet()) {
			intent.putExtra(key, params.get(key));
		}
		startActivity(intent);
		// The params are kept with the entry so a replay rebuilds the same extras.
		HistoryStack.getInstance().pushItem(new RouteRequest(cls, tag, params));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first because App.init initializes AppConfig and the crash handler.
		App.init(this);
		Analytics analytics = Analytics.getInstance();
		analytics.init();

		ImageLoaderConfiguration defaultConf = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(defaultConf);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callListener = new PhoneCallListener();
		tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

		receiver = new WorkFlowReceiver(this);
		IntentFilter filter = new IntentFilter("com.garlanor.workflow");
		registerReceiver(receiver, filter);

		analytics.log("start");
		setContentView(R.layout.activity_welcome);

		CrashHandler.getInstance().registerActivity(this);

		handler = new Handler();
		loginPreRunner = new LoginPreRunner(this);
		handler.postDelayed(loginPreRunner, 3000);

		WelcomeManager welcome = WelcomeManager.getInstance();
		String img = welcome.getWelcomeImage();
		// Only a non-empty stored welcome image is displayed; fetchWelcome runs either way.
		if (!TextUtils.isEmpty(img)) {
			ImageView iv = (ImageView) findViewById(R.id.imgWelcome);
			ImageLoader.getInstance().displayImage(img, iv, ImageOptionsFactory.buildImageOptions(R.drawable.welcome));
		}
		welcome.fetchWelcome();
		com.garlanor.util.CampaignManager.getInstance().fetchCampaign();

	}

	@Override
	public void onDestroy() {
		// Back on the welcome screen must not open the login page afterwards.
		handler.removeCallbacks(loginPreRunner);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
		// The router keeps no destroyed hub; the next hub's calls hand it theirs.
		NoticeRouter.getInstance(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		ImageLoader.getInstance().stop();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NoticeRouter nr = NoticeRouter.getInstance(this);
		if (nr.handleIntent(intent)) {
			returnState = 1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Replay happens on every resume except the one right after a routed notice.
		if (returnState != 1) {
			List<RouteRequest> stackarray = new ArrayList<RouteRequest>();
			RouteRequest task = HistoryStack.getInstance().popItem();
			// Drains the whole history first; the restarts below push each entry again.
			while (task != null) {
				stackarray.add(task);
				task = HistoryStack.getInstance().popItem();
			}

			// Walks back from the last popped entry. Example: pops yielding detail then main
			// restart main first, then detail, rebuilding the same order.
			for (int i = stackarray.size() - 1; i >= 0; i--) {
				task = stackarray.get(i);

				// Entries tagged play always restart without extras, even if some were recorded.
				if (task.getTag().equals("com.garlanor.play")) {
					this.startPage(task.getTargetClass(), task.getTag());
				} else {
					if (task.getExtras() == null) {
						this.startPage(task.getTargetClass(), task.getTag());
					} else {
						this.startPageWithParams(task.getTargetClass(), task.getExtras(), task.getTag());
					}
				}
			}
		} else {
			returnState = 0;
		}
	}
}
