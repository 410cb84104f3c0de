package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.user.UserTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/** Phone login, its forget-password text, then the code page with the code of this phone checked. */
	private static ResetPasswordActivity resetPage(WorkFlowActivity hub, String phone) {
		click(loginPre(hub), R.id.imgLoginPrePhone);
		click(follow(LoginPhoneActivity.class), R.id.txtLoginPhoneForget);
		ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);

		type(forget, R.id.txtForgetPasswordPhone, phone);
		click(forget, R.id.txtForgetPasswordGetCode);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertFalse(forget.findViewById(R.id.txtForgetPasswordGetCode).isClickable());
		String code = server().smsCode(phone, 2);

		type(forget, R.id.txtForgetPasswordRandomCode, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.imgForgetPasswordNext);
		assertEquals("验证码错误", text(forget, R.id.txtForgetPasswordError));
		type(forget, R.id.txtForgetPasswordRandomCode, code);
		click(forget, R.id.imgForgetPasswordNext);
		Intent next = started(ResetPasswordActivity.class);
		assertTrue(forget.isFinishing());
		assertEquals(phone, next.getStringExtra("phone"));
		assertEquals(code, next.getStringExtra("auth"));
		return open(ResetPasswordActivity.class, next);
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		String phone = newPhone();
		WorkFlowActivity hub = startHub();
		User user = register(phone, "oldpass1");
		ResetPasswordActivity reset = resetPage(hub, phone);
		type(reset, R.id.txtResetPasswordPwd1, "newpass1");
		type(reset, R.id.txtResetPasswordPwd2, "newpass1");
		click(reset, R.id.imgResetPasswordOK);
		started(DetailActivity.class);
		assertTrue(reset.isFinishing());
		assertEquals(user.getId(), storedUser().getId());
		assertEquals(user.getId(), AppConfig.getInt("clientid"));

		assertEquals("0000", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("newpass1"))));
		assertEquals("2002", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("oldpass1"))));
	}

	@Test
	public void resetChecksBothEntriesAndBackReturnsToTheCodePage() {
		String phone = newPhone();
		WorkFlowActivity hub = startHub();
		register(phone, "oldpass1");
		ResetPasswordActivity reset = resetPage(hub, phone);
		String[][] cases = { { "", "newpass1", "密码不能为空" }, { "newpass1", "", "密码不能为空" },
				{ "12345", "12345", "密码为6-12位" }, { "1234567890123", "1234567890123", "密码为6-12位" },
				{ "newpass1", "newpass2", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(reset, R.id.txtResetPasswordPwd1, c[0]);
			type(reset, R.id.txtResetPasswordPwd2, c[1]);
			click(reset, R.id.imgResetPasswordOK);
			assertEquals(c[2], text(reset, R.id.txtResetPasswordError));
		}
		assertEquals("", text(reset, R.id.txtResetPasswordPwd1));
		assertEquals("", text(reset, R.id.txtResetPasswordPwd2));
		assertFalse(reset.isFinishing());

		click(reset, R.id.imgResetPasswordBack);
		follow(ForgetPasswordActivity.class);
		assertTrue(reset.isFinishing());
		assertEquals("0000", resultCode(call("user_login", "phone", phone, "password", HashUtil.hash("oldpass1"))));
	}
}
