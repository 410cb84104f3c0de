package com.garlanor.activity.user;

import com.garlanor.model.User;

/** 用户数据接口回调 */
public interface UserInfoCallback {
	/** 加载用户数据 */
	public void onUserLoaded(User user);
	
}
