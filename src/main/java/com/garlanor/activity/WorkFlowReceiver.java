/*
 * Turns navigation broadcasts into page changes on one shared WorkFlowActivity. Each broadcast is
 * matched first on the sending page's name, then on the requested action. The matched branch does
 * one of three things: it hands the page to handlePageReturn, starts the next page through
 * startPage or startPageWithParams, or calls openStartPage. When the target page needs data, the
 * branch copies extras from the broadcast into a Map of Serializable values and passes that map to
 * startPageWithParams. The branches for pages opened from the main page start their targets
 * without calling handlePageAction first.
 */
package com.garlanor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.album.AlbumListActivity;
import com.garlanor.activity.album.SearchActivity;
import com.garlanor.activity.album.SubjectListActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.me.MeAchieveActivity;
import com.garlanor.activity.me.MeAdActivity;
import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.activity.me.MeEditActivity;
import com.garlanor.activity.me.MeFeedbackActivity;
import com.garlanor.activity.play.PlayActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.activity.user.ForgetPasswordActivity;
import com.garlanor.activity.user.LoginPhoneActivity;
import com.garlanor.activity.user.LoginPreActivity;
import com.garlanor.activity.user.PhoneRegisterActivity;
import com.garlanor.activity.user.ResetPasswordActivity;
import com.garlanor.model.Album;
import com.garlanor.model.Audio;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes navigation broadcasts sent with the action "com.garlanor.workflow". The "page" extra names
 * the sending page and "action" names the requested move. Any page or action not listed below is
 * ignored.
 */
final class WorkFlowReceiver extends BroadcastReceiver {

	/**
	 * The host activity whose page methods every branch calls. It is set once and kept for the
	 * receiver's lifetime.
	 */
	final WorkFlowActivity activity;

	WorkFlowReceiver(WorkFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast with any other action string falls through and does nothing.
		if ("com.garlanor.workflow".equals(intent.getAction())) {
			// The sender must supply both the "page" and "action" extras, because equals is called
			// on them directly with no null check.
			String page = intent.getStringExtra("page");
			String action = intent.getStringExtra("action");
			if (page.equals("com.garlanor.loginpre")) {
				if (action.equals("return")) {
					// The page name goes to handlePageReturn, and that method decides where to go
					// back to.
					WorkFlowActivity.handlePageReturn(activity, page);
				} else if (action.equals("loginphone")) {
					// Each non-main page passes its own name with true to handlePageAction before the
					// next page is started. The main page's branches never make this call.
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(LoginPhoneActivity.class, "com.garlanor.loginphone");
				} else if (action.equals("phoneregister")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(PhoneRegisterActivity.class, "com.garlanor.phoneregister");
				} else if (action.equals("main")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					// "main" reached from the login and password pages goes through openStartPage.
					// From the detail page it instead starts MainActivity directly.
					WorkFlowActivity.openStartPage(activity);
				}
			} else if (page.equals("com.garlanor.loginphone")) {
				if (action.equals("loginpre")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
				} else if (action.equals("forgetpassword")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(ForgetPasswordActivity.class, "com.garlanor.forgetpassword");
				} else if (action.equals("main")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					WorkFlowActivity.openStartPage(activity);
				}
			} else if (page.equals("com.garlanor.phoneregister")) {
				if (action.equals("loginpre")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
				} else if (action.equals("main")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					WorkFlowActivity.openStartPage(activity);
				}
			} else if (page.equals("com.garlanor.forgetpassword")) {
				if (action.equals("loginpre")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
				} else if (action.equals("resetpassword")) {
					WorkFlowActivity.handlePageAction(activity, page, true);

					// Both values are forwarded unchanged. If the sender left one out,
					// getStringExtra returns null and null is what gets stored under that key.
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("phone", intent.getStringExtra("phone"));
					params.put("auth", intent.getStringExtra("auth"));
					activity.startPageWithParams(ResetPasswordActivity.class, params, "com.garlanor.resetpassword");
				}
			} else if (page.equals("com.garlanor.resetpassword")) {
				if (action.equals("forgetpassword")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(ForgetPasswordActivity.class, "com.garlanor.forgetpassword");
				} else if (action.equals("main")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					WorkFlowActivity.openStartPage(activity);
				}
			} else if (page.equals("com.garlanor.detail")) {
				if (action.equals("main")) {
					WorkFlowActivity.handlePageAction(activity, page, true);
					activity.startPage(MainActivity.class, "com.garlanor.main");
				} else if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.main")) {
				if (action.equals("detail")) {
					// The detail page receives "from" set to the main page's name, so it can tell
					// who opened it.
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("from", "com.garlanor.main");
					activity.startPageWithParams(DetailActivity.class, params, "com.garlanor.detail");
				} else if (action.equals("play")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					// Audio and refer are put into the map only when present. The play page
					// therefore sees a missing key, not a null value, when the sender omitted one.
					Audio audio = (Audio) intent.getSerializableExtra("audio");
					String refer = intent.getStringExtra("refer");

					if (audio != null) {
						params.put("audio", audio);
					}
					if (refer != null) {
						params.put("refer", refer);
					}
					activity.startPageWithParams(PlayActivity.class, params, "com.garlanor.play");
				} else if (action.equals("webview")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					String url = intent.getStringExtra("url");

					if (url != null) {
						params.put("url", url);
					}
					// Missing integer extras fall back to fixed defaults: webviewAction 2, browser
					// 0 and paramType 0.
					params.put("webviewAction", intent.getIntExtra("webviewAction", 2));
					params.put("browser", intent.getIntExtra("browser", 0));
					params.put("paramType", intent.getIntExtra("paramType", 0));
					activity.startPageWithParams(WebviewActivity.class, params, "com.garlanor.webview");
				} else if (action.equals("search")) {
					// The search page is registered under the name "com.garlanor.activity.album". Its
					// broadcasts are handled by the branch with that name further down, not by the
					// "com.garlanor.album" branch.
					activity.startPage(SearchActivity.class, "com.garlanor.activity.album");
				} else if (action.equals("meachieve")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("level", intent.getIntExtra("level", 0));
					activity.startPageWithParams(MeAchieveActivity.class, params, "com.garlanor.meachieve");
				} else if (action.equals("mead")) {
					activity.startPage(MeAdActivity.class, "com.garlanor.mead");
				} else if (action.equals("mecollect")) {
					activity.startPage(MeCollectActivity.class, "com.garlanor.mecollect");
				} else if (action.equals("medownload")) {
					activity.startPage(MeDownloadActivity.class, "com.garlanor.medownload");
				} else if (action.equals("meedit")) {
					activity.startPage(MeEditActivity.class, "com.garlanor.meedit");
				} else if (action.equals("mefeedback")) {
					activity.startPage(MeFeedbackActivity.class, "com.garlanor.mefeedback");
				} else if (action.equals("subjectlist")) {
					activity.startPage(SubjectListActivity.class, "com.garlanor.subjectlist");
				} else if (action.equals("albumlist")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					// A missing type or subjectId becomes 1, and a missing title is stored as
					// null. These keys and defaults match what AlbumListActivity reads from its
					// own intent.
					params.put("type", intent.getIntExtra("type", 1));
					params.put("title", intent.getStringExtra("title"));
					params.put("subjectId", intent.getIntExtra("subjectId", 1));
					activity.startPageWithParams(AlbumListActivity.class, params, "com.garlanor.albumlist");
				} else if (action.equals("album")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					// Same pattern as the play branch: a missing album extra leaves the key out of
					// the map, not null.
					Album album = (Album) intent.getSerializableExtra("album");

					if (album != null) {
						params.put("album", album);
					}
					activity.startPageWithParams(AlbumActivity.class, params, "com.garlanor.album");
				} else if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.play")) {
				// This page and the similar ones below accept only "return"; they drop any other
				// action.
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.playlist")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.webview")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.meachieve")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.mead")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.mecollect")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.medownload")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.meedit")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.mefeedback")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.album")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			} else if (page.equals("com.garlanor.albumlist")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				} else if (action.equals("album")) {
					// Same album hand-off as the main page's "album" branch, so an album opened
					// from a list also registers as "com.garlanor.album".
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					Album album = (Album) intent.getSerializableExtra("album");

					if (album != null) {
						params.put("album", album);
					}
					activity.startPageWithParams(AlbumActivity.class, params, "com.garlanor.album");
				}
			} else if (page.equals("com.garlanor.activity.album")) {
				if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				} else if (action.equals("album")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					Album album = (Album) intent.getSerializableExtra("album");

					if (album != null) {
						params.put("album", album);
					}
					activity.startPageWithParams(AlbumActivity.class, params, "com.garlanor.album");
				}
			} else if (page.equals("com.garlanor.subjectlist")) {
				// Uses the same keys and defaults as the main page's "albumlist" branch, so a list
				// opened from a subject behaves like one opened from main.
				if (action.equals("albumlist")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("type", intent.getIntExtra("type", 1));
					params.put("title", intent.getStringExtra("title"));
					params.put("subjectId", intent.getIntExtra("subjectId", 1));
					activity.startPageWithParams(AlbumListActivity.class, params, "com.garlanor.albumlist");
				} else if (action.equals("return")) {
					WorkFlowActivity.handlePageReturn(activity, page);
				}
			}
		}
	}
}
