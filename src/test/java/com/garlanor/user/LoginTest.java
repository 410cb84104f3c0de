/*
 * Robolectric tests for the login pages: the choice page, phone login with its checks and its
 * wrong-password reply, a stored user signing in on their own, and the third-party buttons. Each
 * test starts the hub, which opens the choice page, and follows the activities it starts. A
 * finished login must leave the user in gUser and their id as clientid, with the hub moving on to
 * the profile page or to the main screen. The checks on the profile status depend on
 * User.getProfileStatus.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.user.BaseLoginActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.activity.user.ForgetPasswordActivity;
import com.garlanor.activity.user.LoginPhoneActivity;
import com.garlanor.activity.user.LoginPreActivity;
import com.garlanor.activity.user.PhoneRegisterActivity;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void loginChoiceOpensPhoneLoginAndRegisterAndBackLeavesTheApp() {
		// With no stored user the hub opens the choice page.
		WorkFlowActivity hub = startHub();
		LoginPreActivity pre = loginPre(hub);
		click(pre, R.id.imgLoginPrePhone);
		LoginPhoneActivity phone = follow(LoginPhoneActivity.class);
		// Moving on to phone login finishes the choice page, so back must start a new one.
		assertTrue(pre.isFinishing());

		pressBack(phone);
		pre = follow(LoginPreActivity.class);
		click(pre, R.id.layLoginPreRegister);
		PhoneRegisterActivity register = follow(PhoneRegisterActivity.class);

		pressBack(register);
		pre = follow(LoginPreActivity.class);
		// Back from the choice page closes the hub, which leaves the app.
		pressBack(pre);
		waitFor(hub::isFinishing);
	}

	/** A stored user logs straight in; the hub opens the profile page until province and grade are set. */
	@Test
	public void storedUserLogsInToProfilePageUntilTheProfileIsComplete() {
		WorkFlowActivity hub = startHub();
		User user = register(newPhone(), "secret1");
		// A newly registered user has no province or grade, so profile status is 0.
		assertEquals(0, user.getProfileStatus());
		AppConfig.putString("gUser", new Gson().toJson(user));
		LoginPreActivity pre = loginPre(hub);
		started(DetailActivity.class);
		assertTrue(pre.isFinishing());
		assertEquals(user.getId(), AppConfig.getInt("clientid"));

		// Province alone keeps status 0; only with both province and grade does it become 1.
		user.setProvince(1);
		assertEquals(0, user.getProfileStatus());
		user.setGrade2(101);
		assertEquals(1, user.getProfileStatus());
		AppConfig.putString("gUser", new Gson().toJson(user));
		// With the completed user stored, the choice page moves straight on to the main screen.
		hub.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
		follow(LoginPreActivity.class);
		started(MainActivity.class);
	}

	@Test
	public void phoneLoginSavesUserAndClientIdAndOpensTheNextPage() {
		WorkFlowActivity hub = startHub();
		String phone = newPhone();
		User user = register(phone, "secret1");
		click(loginPre(hub), R.id.imgLoginPrePhone);
		LoginPhoneActivity login = follow(LoginPhoneActivity.class);

		type(login, R.id.txtLoginPhonePhone, phone);
		type(login, R.id.txtLoginPhonePwd, "wrong12");
		// A wrong password reaches the server and its reply shows as a toast, keeping the page
		// open.
		click(login, R.id.imgLoginPhoneLogin);
		waitFor(() -> "密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());

		type(login, R.id.txtLoginPhonePwd, "secret1");
		click(login, R.id.imgLoginPhoneLogin);
		started(DetailActivity.class);
		assertTrue(login.isFinishing());
		User stored = storedUser();
		assertEquals(user.getId(), stored.getId());
		assertEquals(user.getId(), AppConfig.getInt("clientid"));
		// The stored user holds the hash of the password, not the plain text.
		assertTrue(AppConfig.get("gUser").contains(HashUtil.hash("secret1")));
	}

	@Test
	public void phoneLoginChecksFieldsBeforeSendingAndLinksToForgottenPassword() {
		WorkFlowActivity hub = startHub();
		click(loginPre(hub), R.id.imgLoginPrePhone);
		LoginPhoneActivity login = follow(LoginPhoneActivity.class);
		// Each row is a phone, a password and the toast the page must show without sending: empty
		// phone, 10 digits, empty password, 5 and 13 characters.
		String[][] cases = { { "", "secret1", "手机号不能为空" }, { "1390000000", "secret1", "请输入11位手机号" },
				{ "13900000000", "", "密码不能为空" }, { "13900000000", "12345", "密码为6-12位" },
				{ "13900000000", "1234567890123", "密码为6-12位" } };
		for (String[] c : cases) {
			type(login, R.id.txtLoginPhonePhone, c[0]);
			type(login, R.id.txtLoginPhonePwd, c[1]);
			click(login, R.id.imgLoginPhoneLogin);
			assertEquals(c[2], lastToast());
		}
		// No progress dialog was ever shown, which shows none of the cases reached the server.
		assertNull(ShadowDialog.getLatestDialog());

		click(login, R.id.txtLoginPhoneForget);
		follow(ForgetPasswordActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void weiboAndQqSignInThroughTheStandInsAndWechatDoesNothing() {
		WorkFlowActivity hub = startHub();
		LoginPreActivity pre = loginPre(hub);
		// The WeChat button starts nothing and leaves the page open.
		click(pre, R.id.imgLoginPreWechat);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pre.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(pre, R.id.imgLoginPreWeibo);
		User weibo = signedIn(pre);
		// A Weibo login stores a user of type 2, with the provider's account id inside the stored
		// user.
		assertEquals(2, weibo.getType());
		assertTrue(AppConfig.get("gUser").contains("standin-SinaWeibo"));

		// no QQ app: ShareSDK's QQ
		AppConfig.putString("gUser", null);
		hub.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
		pre = follow(LoginPreActivity.class);
		click(pre, R.id.imgLoginPreQQ);
		User qq = signedIn(pre);
		assertEquals(1, qq.getType());
		assertTrue(AppConfig.get("gUser").contains("standin-QQ"));

		// with the QQ app: the Tencent SDK's login and user info
		PackageInfo qqApp = new PackageInfo();
		// Installing a package with this name makes the app take the Tencent SDK path for the QQ
		// button.
		qqApp.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqApp);
		// Clearing the static client makes the next login create a new one with the installed
		// package present.
		BaseLoginActivity.tencent = null;
		AppConfig.putString("gUser", null);
		hub.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
		pre = follow(LoginPreActivity.class);
		click(pre, R.id.imgLoginPreQQ);
		User tencent = signedIn(pre);
		assertEquals(1, tencent.getType());
		assertTrue(AppConfig.get("gUser").contains(BaseLoginActivity.tencent.getOpenId()));
		// The two QQ paths give different open ids, so the server makes two different users.
		assertNotEquals(qq.getId(), tencent.getId());
	}

	/** The page's login ended: user and client id stored, the page finished and the hub opened the next one. */
	private static User signedIn(LoginPreActivity pre) {
		// Polls until the page finishes, then requires the next started activity to be the profile
		// page or the main screen.
		waitFor(pre::isFinishing);
		String next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
		assertTrue(next, next.equals(DetailActivity.class.getName()) || next.equals(MainActivity.class.getName()));
		User user = storedUser();
		assertEquals(user.getId(), AppConfig.getInt("clientid"));
		return user;
	}
}
