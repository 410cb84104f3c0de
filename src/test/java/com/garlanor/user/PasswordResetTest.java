/*
 * Robolectric tests for password recovery: from phone login to the code page, the code sent by
 * SMS, then the reset page that sets the new password. The helpers walk the pages in that order
 * and read the sent code from the test server, so a test can start on the reset page with the
 * right code or a wrong one. The server checks the code only when the reset is submitted, so a
 * wrong code shows its error on the reset page. The last test checks that the code countdown stops
 * when its page is destroyed.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.activity.user.ForgetPasswordActivity;
import com.garlanor.activity.user.LoginPhoneActivity;
import com.garlanor.activity.user.ResetPasswordActivity;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/** Phone login, its forget-password text, then the code page with a code sent to this phone. */
	private static ForgetPasswordActivity codePage(WorkFlowActivity hub, String phone) {
		// Goes from the choice page to phone login and taps the forgotten-password text.
		click(loginPre(hub), R.id.imgLoginPrePhone);
		click(follow(LoginPhoneActivity.class), R.id.txtLoginPhoneForget);
		ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);

		type(forget, R.id.txtForgetPasswordPhone, phone);
		click(forget, R.id.txtForgetPasswordGetCode);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits for the progress dialog so the code request has finished before the code is read.
		waitFor(() -> !progress.isShowing());
		// The get-code text stops being clickable once the countdown has started.
		assertFalse(forget.findViewById(R.id.txtForgetPasswordGetCode).isClickable());
		return forget;
	}

	/** The reset page the code page opens with the code sent (or a wrong one: the server checks it at reset). */
	private static ResetPasswordActivity resetPage(WorkFlowActivity hub, String phone, boolean rightCode) {
		ForgetPasswordActivity forget = codePage(hub, phone);
		// Reads from the test server the code sent to this phone.
		String sent = server().smsCode(phone, 2);
		// A wrong code must differ from the sent one: "111111" when the sent code is "000000",
		// otherwise "000000".
		String code = rightCode ? sent : sent.equals("000000") ? "111111" : "000000";
		type(forget, R.id.txtForgetPasswordRandomCode, code);
		click(forget, R.id.imgForgetPasswordNext);
		Intent next = started(ResetPasswordActivity.class);
		assertTrue(forget.isFinishing());
		// The reset page gets the phone and the typed code in its intent, without the server
		// checking the code here.
		assertEquals(phone, next.getStringExtra("phone"));
		assertEquals(code, next.getStringExtra("auth"));
		return open(ResetPasswordActivity.class, next);
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		String phone = newPhone();
		WorkFlowActivity hub = startHub();
		User user = register(phone, "oldpass1");
		ResetPasswordActivity reset = resetPage(hub, phone, true);
		type(reset, R.id.txtResetPasswordPwd1, "newpass1");
		type(reset, R.id.txtResetPasswordPwd2, "newpass1");
		click(reset, R.id.imgResetPasswordOK);
		// A successful reset signs the user in, so the hub moves on to the profile page.
		started(DetailActivity.class);
		assertTrue(reset.isFinishing());
		assertEquals(user.getId(), storedUser().getId());
		assertEquals(user.getId(), AppConfig.getInt("clientid"));

		// The server now accepts the new password (code "0000") and refuses the old one (code
		// "2002").
		assertEquals("0000", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("newpass1"))));
		assertEquals("2002", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("oldpass1"))));
	}

	@Test
	public void resetChecksBothEntriesAndTheCodeAndBackReturnsToTheCodePage() {
		String phone = newPhone();
		WorkFlowActivity hub = startHub();
		register(phone, "oldpass1");
		ResetPasswordActivity reset = resetPage(hub, phone, false);
		// Each row is the two entries and the error the page must show: either entry empty, both
		// too short or too long, or the two different.
		String[][] cases = { { "", "newpass1", "密码不能为空" }, { "newpass1", "", "密码不能为空" },
				{ "12345", "12345", "密码为6-12位" }, { "1234567890123", "1234567890123", "密码为6-12位" },
				{ "newpass1", "newpass2", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(reset, R.id.txtResetPasswordPwd1, c[0]);
			type(reset, R.id.txtResetPasswordPwd2, c[1]);
			click(reset, R.id.imgResetPasswordOK);
			// These checks show their message in the page's error text, not as a toast.
			assertEquals(c[2], text(reset, R.id.txtResetPasswordError));
		}
		// After the last rejection both entries are empty again.
		assertEquals("", text(reset, R.id.txtResetPasswordPwd1));
		assertEquals("", text(reset, R.id.txtResetPasswordPwd2));
		type(reset, R.id.txtResetPasswordPwd1, "newpass1");
		type(reset, R.id.txtResetPasswordPwd2, "newpass1");
		click(reset, R.id.imgResetPasswordOK);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		// Valid entries reach the server, which refuses the wrong code; the page stays open.
		assertEquals("验证码错误", text(reset, R.id.txtResetPasswordError));
		assertFalse(reset.isFinishing());

		click(reset, R.id.imgResetPasswordBack);
		follow(ForgetPasswordActivity.class);
		assertTrue(reset.isFinishing());
		// The failed reset leaves the old password working.
		assertEquals("0000", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("oldpass1"))));
	}

	/** Back during the code countdown leaves the code page, and the countdown stops with it. */
	@Test
	public void leavingTheCodePageStopsItsCountdown() {
		String phone = newPhone();
		WorkFlowActivity hub = startHub();
		register(phone, "oldpass1");
		ForgetPasswordActivity forget = codePage(hub, phone);
		pressBack(forget);
		// Back only finishes the page; destroying the last opened controller runs the page's
		// teardown, which must end the countdown.
		opened.get(opened.size() - 1).pause().stop().destroy();
		String shown = text(forget, R.id.txtForgetPasswordGetCode);
		// After 61 s of simulated time the get-code text has not changed, so no countdown tick
		// reached the destroyed page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(shown, text(forget, R.id.txtForgetPasswordGetCode));
	}
}
