/*
 * Tests the phone registration page under Robolectric against the shared server returned by
 * `server()`. Each test reaches the page the same way: it starts the hub, waits on the login
 * choice page and taps its register entry. It then types into the fields, clicks, and checks the
 * error text, the dialogs and which activities start or finish. Main-looper time is advanced with
 * `idleFor` to drive the 60 s get-code countdown. Every test works on a fresh random phone from
 * `newPhone`, so repeated runs against the one server are unlikely to hit an already registered
 * number.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.user.AgreementActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.activity.user.PhoneRegisterActivity;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/**
	 * Goes hub, then login choice page (`loginPre` first lets 3 s pass), then register entry, and
	 * returns the activity that the click opened.
	 */
	private static PhoneRegisterActivity registerPage() {
		WorkFlowActivity hub = startHub();
		click(loginPre(hub), R.id.layLoginPreRegister);
		return follow(PhoneRegisterActivity.class);
	}

	/** Get code, then wait for the stand-in's reply (the progress dialog closes with it). */
	private static String requestCode(PhoneRegisterActivity page, String phone) {
		type(page, R.id.txtPhoneRegisterPhone, phone);
		click(page, R.id.txtPhoneRegisterGetCode);
		Dialog progress = ShadowDialog.getLatestDialog();
		// `progress` is taken right after the click, so the wait polls the dialog that this
		// request opened and not a later one.
		waitFor(() -> !progress.isShowing());
		// Type 1 is the registration kind of code. The result is null if the server sent no code,
		// which the first test asserts against.
		return server().smsCode(phone, 1);
	}

	@Test
	public void registerWithTheCodeFromTheServerLogOpensTheProfilePage() {
		PhoneRegisterActivity page = registerPage();
		String phone = newPhone();
		String code = requestCode(page, phone);
		assertNotNull(code);

		// 60 s countdown, during which the text can't be tapped
		TextView getCode = (TextView) page.findViewById(R.id.txtPhoneRegisterGetCode);
		// 30 s into the 60 s countdown the text still counts down and ignores taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(getCode.isClickable());
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒后重新获取"));
		tap(getCode, 1);
		// The latest dialog is still the closed one from the first request, which shows the tap
		// sent nothing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 30 + 31 = 61 s passes the 60 s countdown, so the text is restored and tappable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(getCode.isClickable());
		assertEquals("获取验证码", getCode.getText().toString());
		tap(getCode, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		// Re-read because the second request replaced the code kept for this phone and type 1; the
		// first code no longer matches.
		code = server().smsCode(phone, 1);

		type(page, R.id.txtPhoneRegisterRandomCode, code);
		type(page, R.id.txtPhoneRegisterPwd, "secret1");
		click(page, R.id.imgPhoneRegisterRegister);
		started(DetailActivity.class);
		// A successful registration opens the profile page and closes the register page.
		assertTrue(page.isFinishing());
		User user = storedUser();
		assertEquals(user.getId(), AppConfig.getInt("clientid"));
		// A reply of 0000 for the hashed password shows the app sent `HashUtil.hash` of the typed
		// password, not the plain text.
		assertEquals("0000", resultCode(call("user_login", "phone", phone, "password",
				com.garlanor.util.HashUtil.hash("secret1"))));
	}

	@Test
	public void protocolTextShowsTheAgreementUntilOk() {
		PhoneRegisterActivity page = registerPage();
		click(page, R.id.txtPhoneRegisterUserProtocal);
		AgreementActivity agreement = follow(AgreementActivity.class);
		assertTrue(text(agreement, R.id.txtAgreeContent).contains("使用本应用即表示您同意本协议"));
		// The agreement's HTML is rendered, so no raw tag is left in the text.
		assertFalse(text(agreement, R.id.txtAgreeContent).contains("<p>"));
		click(agreement, R.id.btnAgreeOK);
		assertTrue(agreement.isFinishing());
		// OK closes only the agreement; the register page stays under it.
		assertFalse(page.isFinishing());
	}

	/** Field checks stop the form before user_register; the server checks the code. */
	@Test
	public void formIsCheckedAndAWrongCodeIsRefused() {
		PhoneRegisterActivity page = registerPage();
		View error = page.findViewById(R.id.txtPhoneRegisterError);
		assertEquals(View.INVISIBLE, error.getVisibility());
		click(page, R.id.txtPhoneRegisterGetCode);
		// An empty phone is refused on the page before any request goes out, and the hidden error
		// line becomes visible.
		assertEquals("手机号不能为空", text(page, R.id.txtPhoneRegisterError));
		assertEquals(View.VISIBLE, error.getVisibility());

		String phone = newPhone();
		String code = requestCode(page, phone);
		// Each row changes one field from a valid entry: a 10-digit phone, an empty password, a
		// 5-character password, an empty code. The last column is the error the page must show, so
		// none of these reaches the server.
		String[][] cases = { { "1390000000", code, "secret1", "请输入11位手机号" },
				{ phone, code, "", "密码不能为空" }, { phone, code, "12345", "密码为6-12位" },
				{ phone, "", "secret1", "验证码不能为空" } };
		for (String[] c : cases) {
			type(page, R.id.txtPhoneRegisterPhone, c[0]);
			type(page, R.id.txtPhoneRegisterRandomCode, c[1]);
			type(page, R.id.txtPhoneRegisterPwd, c[2]);
			click(page, R.id.imgPhoneRegisterRegister);
			assertEquals(c[3], text(page, R.id.txtPhoneRegisterError));
		}
		// Any code other than the real one works; 111111 is used only when the real code happens
		// to be 000000.
		type(page, R.id.txtPhoneRegisterRandomCode, code.equals("000000") ? "111111" : "000000");
		click(page, R.id.imgPhoneRegisterRegister);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals("验证码错误", text(page, R.id.txtPhoneRegisterError));
		assertFalse(page.isFinishing());
		// 2001 is the server's "phone not registered" answer, proving the refused attempt created
		// no user.
		assertEquals("2001", resultCode(call("user_login", "phone", phone, "password", "x")));
	}

	/** Back during the code countdown leaves the page, and the countdown stops with it. */
	@Test
	public void leavingThePageStopsItsCountdown() {
		PhoneRegisterActivity page = registerPage();
		requestCode(page, newPhone());
		pressBack(page);
		// Back alone does not run the lifecycle here, so the newest entry in `opened` is driven
		// through pause, stop and destroy by hand.
		opened.get(opened.size() - 1).pause().stop().destroy();
		String shown = text(page, R.id.txtPhoneRegisterGetCode);
		// 61 s is past the whole countdown; unchanged text means no tick ran after the page was
		// destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(shown, text(page, R.id.txtPhoneRegisterGetCode));
	}
}
