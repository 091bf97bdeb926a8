package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void launchWithoutLoginOpensLoginAndPasswordLoginReachesTheMap() {
		server.addUser("13800000001", "secret1", "Ann");
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.edt_account, "13800000001");
		type(login, R.id.edt_password, "secret1");
		click(login, R.id.sign_in_button);
		MainActivity main = next(MainActivity.class);
		assertNotNull(main);
		assertEquals("13800000001", com.lorroren.tiancai.utils.PrefsUtils.getLoginedName());
	}
}
