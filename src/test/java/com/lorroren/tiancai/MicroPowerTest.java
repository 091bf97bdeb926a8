package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lorroren.tiancai.utils.PrefsUtils;

import localserver.MicroPower;

import org.junit.Test;

public class MicroPowerTest extends AppTestBase {
	private MenuActivity menu;

	/** From the launcher: log in, open the menu, then its micro-power entry. */
	private <T extends Activity> T openMicroPower(String phone, Class<T> dashboard) {
		MainActivity main = loginAs(phone);
		click(main, R.id.img_menu);
		menu = next(MenuActivity.class);
		click(menu, R.id.btn_my_micro_power);
		return next(dashboard);
	}

	/** The first login goes through the login page; later ones are the saved login of another user. */
	private MainActivity loginAs(String phone) {
		if (PrefsUtils.getLoginedName() == null) {
			return login(phone, "pw");
		}
		MainActivity.clearLoginInfo();
		PrefsUtils.setLoginedName(phone);
		PrefsUtils.setLoginedPwd("pw");
		show(StartActivity.class, null);
		return next(MainActivity.class);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void job1_eachKindOfUserSeesTheirDashboardWithTheServersCounts() {
		server.addUser("13800000001", "pw", "Ann");
		String vol = server.addUser("13800000002", "pw", "Bob");
		String weak = server.addUser("13800000003", "pw", "Cid");
		MicroPower mp = MicroPower.of(server);
		mp.approveVolunteer(vol, 30, 120, mp.traitIds().get(0));
		mp.markNeedsHelp(weak);

		MicroPowerForNormalActivity normal = openMicroPower("13800000001", MicroPowerForNormalActivity.class);
		waitFor("counts", () -> normal.countForHelperText.getText().toString().equals("1"));
		assertEquals("1", "" + normal.countVolunteerText.getText());
		assertEquals("3 volunteers are ready to help", "" + normal.countUserText.getText());

		MicroPowerForVolunteerActivity volunteer = openMicroPower("13800000002", MicroPowerForVolunteerActivity.class);
		waitFor("counts", () -> volunteer.txtCountVolunteer.getText().toString().equals("1"));
		assertEquals("Hello, Bob", volunteer.txtName.getText().toString());

		MicroPowerForWeakActivity forWeak = openMicroPower("13800000003", MicroPowerForWeakActivity.class);
		waitFor("counts", () -> forWeak.txtCountForHelper.getText().toString().equals("1"));
	}

	@Test
	public void job2_becomeAVolunteerSeeUnderReviewThenChangeTheSettings() {
		String ann = server.addUser("13800000001", "pw", "Ann");
		MicroPower mp = MicroPower.of(server);
		MicroPowerForNormalActivity normal = openMicroPower("13800000001", MicroPowerForNormalActivity.class);
		click(normal, R.id.txt_mp_join_volunteer);
		MicroPowerBecomeVolunteerActivity become = next(MicroPowerBecomeVolunteerActivity.class);
		waitFor("skills", () -> become.lstVolunteer.getAdapter() != null);
		become.lstVolunteer.performItemClick(null, 1, 1);
		become.edtUserId.setText("110101199003077777");
		become.cbProtocol.setChecked(true);
		click(become, become.btnRegister.getId());
		waitFor("application sent", become::isFinishing);
		assertEquals(2, server.userInfo(ann).getIntValue("iVolApproveState"));
		assertEquals("110101199003077777", server.userInfo(ann).getString("cIdCode"));

		// Personal info's volunteer row opens these two by the approval state; that screen runs once
		// the profile area's PersonalInfoActivity injector is in.
		show(MicroPowerVolunteerProcessingActivity.class, null);

		mp.approveVolunteer(ann, 30, 120, mp.traitIds().get(1));
		loginAs("13800000001");
		MicroPowerVolunteerModifyActivity modify = show(MicroPowerVolunteerModifyActivity.class, null);
		waitFor("skills", () -> modify.tags.size() == 4);
		assertEquals(1, modify.tags.get(1).getIDefaultFlag());
		modify.volunteerGrid.performItemClick(null, 3, 3);
		modify.volunteerToggle.setChecked(false);
		click(modify, R.id.tv_title_right);
		waitFor("settings saved", modify::isFinishing);
		assertEquals(2, server.userInfo(ann).getIntValue("iMicroPowerFlag"));
		MicroPowerVolunteerModifyActivity again = show(MicroPowerVolunteerModifyActivity.class, null);
		waitFor("skills", () -> again.tags.size() == 4);
		assertEquals(1, again.tags.get(3).getIDefaultFlag());
	}
}
