package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlanor.TestSupport;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.resp.Response;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionListener;
import com.garlanor.util.CollectionManager;
import com.garlanor.util.HashUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites: collect and uncollect an audio for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CollectionManagerTest {
	private final List<String> outcomes = new ArrayList<>();
	private final CollectionListener listener = new CollectionListener() {
		@Override
		public void onSuccess() {
			outcomes.add("ok");
		}

		@Override
		public void onFailure() {
			outcomes.add("fail");
		}
	};

	@Before
	public void setUp() throws Exception {
		ApiServer.shared();
		AppConfig.init(RuntimeEnvironment.getApplication());
		// a user the stand-in knows, signed in as the app stores it
		final List<String> reply = new ArrayList<>();
		String openId = "core" + System.nanoTime();
		ApiRequest req = new ApiRequest();
		req.init("user_snslogin", 0, msg -> reply.add(msg));
		req.params.put("sns_uuid", openId);
		req.params.put("password", HashUtil.hash(openId.substring(openId.length() - 6)));
		req.params.put("nickname", "core");
		req.params.put("gender", 1);
		req.params.put("type", 1);
		req.load();
		TestSupport.waitFor(() -> !reply.isEmpty());
		JsonObject user = JsonParser.parseString(reply.get(0)).getAsJsonObject().getAsJsonObject("response");
		assertNotNull(reply.get(0), user);
		AppConfig.putString("gUser", user.toString());
		// the manager keeps the user it was made with; make it anew for this user
		Field instance = CollectionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void collectAndUncollect() {
		CollectionManager cm = CollectionManager.getInstance();
		Audio audio = new Audio();
		audio.setId(1);

		cm.addToCollection(audio, listener);
		TestSupport.waitFor(() -> outcomes.size() == 1);
		assertEquals("ok", outcomes.get(0));
		assertTrue(cm.isCollected(audio));
		assertEquals("成功收藏", ShadowToast.getTextOfLatestToast());

		cm.addToCollection(audio, listener);
		TestSupport.waitFor(() -> outcomes.size() == 2);
		assertEquals("the server refuses a second add", "fail", outcomes.get(1));

		cm.removeFromCollection(audio, listener);
		TestSupport.waitFor(() -> outcomes.size() == 3);
		assertEquals("ok", outcomes.get(2));
		assertFalse(cm.isCollected(audio));
	}
}
