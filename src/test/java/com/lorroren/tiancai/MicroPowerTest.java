package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import localserver.MicroPower;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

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

	/** Ann needs help and stands at home; Bob, a volunteer with the first skill, stands there too. */
	private MicroPowerAskActivity askAsAnn() {
		String ann = server.addUser("13800000001", "pw", "Ann");
		bob = server.addUser("13800000002", "pw", "Bob");
		MicroPower mp = MicroPower.of(server);
		mp.markNeedsHelp(ann);
		LatLng home = new LatLng(30.25, 120.15);
		LatLng wgs = Utils.gcj02ToWgs84(home);
		mp.approveVolunteer(bob, wgs.latitude, wgs.longitude, mp.traitIds().get(0));
		PrefsUtils.setMyLastLocation(home);
		MicroPowerForWeakActivity weak = openMicroPower("13800000001", MicroPowerForWeakActivity.class);
		click(weak, R.id.btn_map);
		MicroPowerAskActivity ask = next(MicroPowerAskActivity.class);
		waitFor("skills", () -> ask.tagsAdapter != null);
		ask.tagGrid.performItemClick(null, 0, 0);
		return ask;
	}

	private String bob;

	/** The chat sign-in is a stand-in that answers "not signed in" until a test signs in. */
	private void signInToChat() {
		EMChatManager.getInstance().login("hxid" + server.userId("13800000001"), "pw", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void touch(View v, int action, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job3_aHeldToTalkVoiceRequestReachesAVolunteerAndTheChatOpensWhenOneAccepts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MicroPowerAskActivity ask = askAsAnn();
		click(ask, R.id.btnSetModeVoice);
		touch(ask.pressToSpeakView, MotionEvent.ACTION_DOWN, 10);
		byte[] voice = "#!AMR\nvoice".getBytes("UTF-8");
		Files.write(Paths.get(ask.voiceRecorder.getVoiceFilePath()), voice);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		touch(ask.pressToSpeakView, MotionEvent.ACTION_UP, 10);
		waitFor("help mode", () -> ask.listeningLayout.getVisibility() == View.VISIBLE);

		JSONObject help = MicroPower.of(server).lastHelpOf(server.userId("13800000001"));
		assertEquals(2, help.getIntValue("iHelpContentType"));
		assertEquals("4", help.getString("iVoiceTime"));
		assertArrayEquals(voice, server.file(help.getString("cHelpContent")));

		signInToChat();
		MicroPower.of(server).acceptAs(bob, help.getString("id"));
		EaseChatActivity chat = next(EaseChatActivity.class);
		assertEquals("hxid" + bob, chat.getIntent().getStringExtra("userId"));
	}
}
