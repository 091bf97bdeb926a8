/*
 * Tests of the launch, login, registration, password-reset and session-expiry flows, driven
 * through helpers inherited from AppTestBase. Each test seeds server with users, settings or
 * expired sessions, opens an activity with show, fills fields with type and taps with click, and
 * follows each newly started screen with next. Outcomes that arrive asynchronously are awaited
 * with waitFor before the popups, the PrefsUtils values or the app's login info are asserted. The
 * Platform stub's test accounts and PrefsUtils are static state, so a value one test sets is only
 * undone where the test harness resets it.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.sharesdk.framework.Platform;

import com.lorroren.tiancai.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
	@Test
	public void launchWithoutLoginOpensLoginAndPasswordLoginReachesTheMap() {
		server.addUser("13800000001", "secret1", "Ann");
		// A non-null result from login is taken as the flow having finished, and the saved login
		// name must then be the phone number used.
		assertNotNull(login("13800000001", "secret1"));
		assertEquals("13800000001", PrefsUtils.getLoginedName());
	}

	@Test
	public void aSavedLoginLogsInByItself() {
		server.addUser("13800000001", "secret1", "Ann");
		// Saved name and password plus a cleared first-start flag are set before show, since the
		// start screen reads them on launch to sign in on its own.
		PrefsUtils.setLoginedName("13800000001");
		PrefsUtils.setLoginedPwd("secret1");
		PrefsUtils.putboolean(PrefsUtils.firstStartKey, false);
		show(StartActivity.class, null);
		assertNotNull(next(MainActivity.class));
	}

	@Test
	public void withoutNetworkTheLaunchGoesToLogin() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity manager report no connection, so the launch
		// cannot reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		show(StartActivity.class, null);
		assertNotNull(next(LoginActivity.class));
	}

	@Test
	public void anIncompatibleVersionOffersTheUpgrade() {
		// The test relies on 999 being above the installed version code, so the start screen shows
		// the server's description in its leftInfoPopup.
		server.setSetting("compatibleVersioncode", "999");
		server.setSetting("description", "Version 9 is required");
		StartActivity start = show(StartActivity.class, null);
		waitFor("upgrade popup", () -> "Version 9 is required".equals(popupText(start, "leftInfoPopup")));
		clickPopupButton(start, "leftInfoPopup", R.id.btn_info_popup_sure);
		assertNotNull(next(UpgradeActivity.class));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		server.addUser("13800000001", "secret1", "Ann");
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.edt_account, "13800000001");
		type(login, R.id.edt_password, "wrong");
		click(login, R.id.sign_in_button);
		// The login answer comes back asynchronously, so the popup is only read once waitFor sees
		// it.
		waitFor("error popup", () -> infoPopupText(login) != null);
		assertEquals("Wrong phone number or password", infoPopupText(login));
		// A refused login must leave no saved login name behind.
		assertNull(PrefsUtils.getLoginedName());
	}

	@Test
	public void aVisitorLogsInWithoutAnAccount() {
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.btn_visitor_login);
		assertNotNull(next(MainActivity.class));
		assertEquals(true, com.lorroren.tiancai.ui.TopBannerActivity.isVisitor());
	}

	@Test
	public void platformLoginIsRefusedUntilSignedInThenReachesTheMap() {
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		// No test account is set yet, so the Platform stub posts onError and the login screen
		// shows crd_004_info_002.
		click(login, R.id.qq_login);
		waitFor("sign-in error", () -> infoPopupText(login) != null);
		assertEquals(login.getString(R.string.crd_004_info_002), infoPopupText(login));

		// With an account under the name QQ, the stub's next sign-in posts onComplete with id
		// qq-42.
		Platform.setTestAccount("QQ", "qq-42", "Qiu", "");
		click(login, R.id.qq_login);
		assertNotNull(next(MainActivity.class));
		// After a platform login the saved name is this fixed string rather than the platform user
		// id.
		assertEquals("PlatformLogin!@#$%%^", PrefsUtils.getLoginedName());
	}

	@Test
	public void registerBySmsCodeReachesTheMap() {
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.btn_register);
		RegistActivity regist = next(RegistActivity.class);
		type(regist, R.id.etxtPhone, "13900000002");
		click(regist, R.id.txtGetValideCode);
		// The code is read from server only after waitFor sees it, since the request is sent
		// asynchronously.
		waitFor("verify code", () -> server.lastVerifyCode("13900000002") != null);
		type(regist, R.id.etxtValideCode, server.lastVerifyCode("13900000002"));
		type(regist, R.id.etxtUserName, "Bo");
		type(regist, R.id.etxtPassword, "pass22");
		type(regist, R.id.etxtRepeatPassword, "pass22");
		click(regist, R.id.btnRegister);
		assertNotNull(next(MainActivity.class));
		// The registration must also have created the user on the server.
		assertNotNull(server.userId("13900000002"));
	}

	@Test
	public void aForgottenPasswordIsResetThenUsed() {
		server.addUser("13800000001", "old1", "Ann");
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.txt_forget_pwd);
		FindPwdActivity find = next(FindPwdActivity.class);
		type(find, R.id.findpwd_phone_text, "13800000001");
		click(find, R.id.findpwd_getcode_button);
		waitFor("verify code", () -> server.lastVerifyCode("13800000001") != null);
		type(find, R.id.findpwd_code_text, server.lastVerifyCode("13800000001"));
		type(find, R.id.findpwd_password_edit, "new22");
		type(find, R.id.findpwd_confirm_password_edit, "new22");
		click(find, R.id.findpwd_submit_button);
		waitFor("reset", () -> infoPopupText(find) != null);
		// Confirming the success popup finishes the reset screen and leaves the earlier
		// LoginActivity in front.
		clickPopupButton(find, "infoPopup", R.id.btn_info_popup_sure);
		assertEquals(true, find.isFinishing());

		// The same login screen is reused to prove the new password works.
		type(login, R.id.edt_account, "13800000001");
		type(login, R.id.edt_password, "new22");
		click(login, R.id.sign_in_button);
		assertNotNull(next(MainActivity.class));
	}

	@Test
	public void anExpiredSessionLeadsBackToLogin() {
		server.addUser("13800000001", "secret1", "Ann");
		login("13800000001", "secret1");
		// After the expiry, the password change below is the authenticated call that gets refused.
		server.expireSessions();
		ModifyPwdActivity modify = show(ModifyPwdActivity.class, null);
		type(modify, R.id.edt_old_pwd, "secret1");
		type(modify, R.id.edt_pwd, "other1");
		type(modify, R.id.edt_pwd2, "other1");
		click(modify, R.id.tv_title_right);
		waitFor("expiry popup", () -> infoPopupText(modify) != null);
		assertNotNull(next(LoginActivity.class));
		// Expiry must clear the app's stored login info as well as reopen the login screen.
		assertNull(SafeCloudApp.getMyLoginInfo());
	}
}
