// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which no registry serves.
package cn.sharesdk.framework;

/** The signed-in account of one platform. */
public class PlatformDb {

	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	void signIn(String id, String name) {
		userId = id;
		userName = name;
	}
}
