/*
 * Holds the signed-in user's collected audio in memory and sends collection_add, collection_cancel
 * and collection_list requests for it. Each request carries the user's id and hands its reply to a
 * callback that writes back into the package-visible collection field. The callbacks change that
 * field only on result code "0000". isCollected and getCollection read this cache, which starts
 * empty until fetchCollection succeeds.
 */
package com.garlanor.util;

import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class CollectionManager {

	private static CollectionManager instance = null;
	private static Object lock = new Object();

	/**
	 * Creation is done under the lock, so concurrent first calls all receive the same instance.
	 */
	public static CollectionManager getInstance() {
		synchronized (lock) {
			if(instance == null)
				instance = new CollectionManager();
			return instance;
		}
	}

	// 缓存已加载的收藏列表
	List<Audio> collection = new ArrayList<Audio>();
	private User user;

	/**
	 * The user is rebuilt from the JSON stored under "gUser" in AppConfig; every request method
	 * reads its id outside its try block, so that entry must hold a user before any request is
	 * made.
	 */
	public CollectionManager() {
		Gson gson = new Gson();
		String str = AppConfig.get("gUser");
		user = gson.fromJson(str, User.class);
	}

	/** 判断是否收藏 */
	public final Boolean isCollected(Audio audio) {
		// Compares by id, so any Audio with the same id as a cached entry counts as collected; the
		// answer reflects the local cache only, not the server.
		Boolean result = false;
		for (Audio old : collection) {
			if (old.getId() == audio.getId()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/** 添加收藏 */
	public final void addToCollection(final Audio audio, final CollectionListener listener) {
		final int uid = user.getId();
		final int audioId = audio.getId();

		CollectAddCallback action = new CollectAddCallback(this, listener, audio);

		// Exceptions while building or sending the request are only printed and the listener is
		// not called, so the listener hears back only through the callback.
		try {
			ApiRequest req = new ApiRequest();
			req.init("collection_add", 0, action);
			req.params.put("uid", uid);
			req.params.put("audio_id", audioId);
			req.load();// 开始加载
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // end add to collection

	/** 获取收藏列表缓存 */
	public final List<Audio> getCollection() {
		// Returns the live list object; once fetchCollection succeeds the field points to a new
		// list, so a reference taken earlier no longer follows the cache.
		return collection;
	}

	/** 取消收藏的方法 */
	public final void removeFromCollection(final Audio audio, final CollectionListener listener) {
		final int uid = user.getId();
		final int audioId = audio.getId();

		CollectCancelCallback action = new CollectCancelCallback(this, listener, audio);

		try {
			ApiRequest req = new ApiRequest();
			req.init("collection_cancel", 0, action);
			req.params.put("uid", uid);
			req.params.put("audio_id", audioId);
			req.load();// 开始加载
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // end remove from collection

	/** 获取收藏列表 */
	public final void fetchCollection() {
		final int uid = user.getId();

		CollectListCallback action = new CollectListCallback(this);

		try {
			ApiRequest req = new ApiRequest();
			req.init("collection_list", 0, action);
			req.params.put("uid", uid);
			req.load();// 开始加载
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

} //end CollectionManager
