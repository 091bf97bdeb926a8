/*
 * Drives the micro-power help screens end to end under Robolectric against the local server,
 * seeding users, volunteer approvals and help requests through MicroPower and then clicking
 * through the activities as each user. Each test logs in through openMicroPower or loginAs and
 * waits with waitFor for the asynchronous server answers. It then checks both what the screens
 * show and what the server stored. The field bob is shared state: askAsAnn and annAsks fill it, so
 * a test must call one of them before it reads bob. Server-side setup comes before the screen that
 * loads it is opened, and loginAs is repeated after a change to a user's role so the app logs in
 * again with the new state.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lorroren.tiancai.model.MicroHelpItem;
import com.lorroren.tiancai.model.TopListOfHelp;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import localserver.MicroPower;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class MicroPowerTest extends AppTestBase {
	private MenuActivity menu;

	/** From the launcher: log in, open the menu, then its micro-power entry. */
	private <T extends Activity> T openMicroPower(String phone, Class<T> dashboard) {
		// loginAs chooses between the login page and a saved-login restart, so this helper works
		// for the first user of a test and for each later user alike.
		MainActivity main = loginAs(phone);
		click(main, R.id.img_menu);
		menu = next(MenuActivity.class);
		click(menu, R.id.btn_my_micro_power);
		// The caller names the dashboard it expects, and that class must match the one the app
		// opens for the user's role as the test set it up on the server: normal, volunteer or
		// needing help.
		return next(dashboard);
	}

	/** The first login goes through the login page; later ones are the saved login of another user. */
	private MainActivity loginAs(String phone) {
		// A saved login name means someone already logged in during this test, so the login page
		// is skipped and the saved credentials are swapped for the new user's.
		if (PrefsUtils.getLoginedName() == null) {
			return login(phone, "pw");
		}
		// Login info is cleared before the new name and password are stored, so the restart below
		// logs in as the new user rather than keeping the previous session.
		MainActivity.clearLoginInfo();
		PrefsUtils.setLoginedName(phone);
		PrefsUtils.setLoginedPwd("pw");
		// Starting StartActivity with a saved name and password leads to MainActivity without the
		// login page; "pw" matches the password every addUser call in this file uses.
		show(StartActivity.class, null);
		return next(MainActivity.class);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void job1_eachKindOfUserSeesTheirDashboardWithTheServersCounts() {
		// Ann stays a plain user, Bob is approved as a volunteer and Cid is marked as needing
		// help, so each dashboard count below is 1 and the joined total is 3.
		server.addUser("13800000001", "pw", "Ann");
		String vol = server.addUser("13800000002", "pw", "Bob");
		String weak = server.addUser("13800000003", "pw", "Cid");
		MicroPower mp = MicroPower.of(server);
		mp.approveVolunteer(vol, 30, 120, mp.traitIds().get(0));
		mp.markNeedsHelp(weak);

		MicroPowerForNormalActivity normal = openMicroPower("13800000001", MicroPowerForNormalActivity.class);
		// Counts arrive from the server after the screen opens; the test waits on one count and
		// then reads the others directly, assuming they arrive in the same answer.
		waitFor("counts", () -> normal.countForHelperText.getText().toString().equals("1"));
		assertEquals("1", "" + normal.countVolunteerText.getText());
		// The total counts all three users, the viewing user included.
		assertEquals("3 people have joined micro-power help", "" + normal.countUserText.getText());

		MicroPowerForVolunteerActivity volunteer = openMicroPower("13800000002", MicroPowerForVolunteerActivity.class);
		waitFor("counts", () -> volunteer.txtCountVolunteer.getText().toString().equals("1"));
		assertEquals("Hello, Bob", volunteer.txtName.getText().toString());
		// The avatar on each dashboard opens the personal info screen; the test checks only that
		// it opens.
		click(volunteer, R.id.img_avatar);
		assertNotNull(next(PersonalInfoActivity.class));

		MicroPowerForWeakActivity forWeak = openMicroPower("13800000003", MicroPowerForWeakActivity.class);
		waitFor("counts", () -> forWeak.txtCountForHelper.getText().toString().equals("1"));
		click(forWeak, R.id.img_avatar);
		assertNotNull(next(PersonalInfoActivity.class));
	}

	@Test
	public void job2_becomeAVolunteerSeeUnderReviewThenChangeTheSettings() {
		String ann = server.addUser("13800000001", "pw", "Ann");
		MicroPower mp = MicroPower.of(server);
		MicroPowerForNormalActivity normal = openMicroPower("13800000001", MicroPowerForNormalActivity.class);
		click(normal, R.id.txt_mp_join_volunteer);
		MicroPowerBecomeVolunteerActivity become = next(MicroPowerBecomeVolunteerActivity.class);
		waitFor("skills", () -> become.lstVolunteer.getAdapter() != null);
		// Picks list position 1, the second skill; the test does not check which one.
		become.lstVolunteer.performItemClick(null, 1, 1);
		become.edtUserId.setText("110101199003077777");
		become.cbProtocol.setChecked(true);
		click(become, become.btnRegister.getId());
		// The screen finishing is the sign that the server accepted the application, so the server
		// asserts below come after it.
		waitFor("application sent", become::isFinishing);
		// The test expects 2 right after applying, the under-review state its name refers to.
		assertEquals(2, server.userInfo(ann).getIntValue("iVolApproveState"));
		assertEquals("110101199003077777", server.userInfo(ann).getString("cIdCode"));

		// Personal info's volunteer row opens these two by the approval state; that screen runs once
		// the profile area's PersonalInfoActivity injector is in.
		show(MicroPowerVolunteerProcessingActivity.class, null);

		// Approval is done on the server, and the user is logged in again so the app loads Ann as
		// an approved volunteer before the modify screen opens.
		mp.approveVolunteer(ann, 30, 120, mp.traitIds().get(1));
		loginAs("13800000001");
		MicroPowerVolunteerModifyActivity modify = show(MicroPowerVolunteerModifyActivity.class, null);
		// Four skills are loaded; the one at index 1 has its default flag set because Ann was
		// approved with the second trait id.
		waitFor("skills", () -> modify.tags.size() == 4);
		assertEquals(1, modify.tags.get(1).getIDefaultFlag());
		// Selects the fourth skill and switches the toggle off; saving should store both.
		modify.volunteerGrid.performItemClick(null, 3, 3);
		modify.volunteerToggle.setChecked(false);
		click(modify, R.id.tv_title_right);
		waitFor("settings saved", modify::isFinishing);
		// Turning the toggle off is expected to leave iMicroPowerFlag at 2.
		assertEquals(2, server.userInfo(ann).getIntValue("iMicroPowerFlag"));
		// A fresh screen reads the settings back from the server, which proves the choice of the
		// fourth skill was stored and not only shown.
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
		// Ann's home is given in GCJ-02, the system the map shows. Bob is approved at its WGS-84
		// equivalent, so both stand at one point and Bob falls within the smallest search radius.
		LatLng home = new LatLng(30.25, 120.15);
		LatLng wgs = Utils.gcj02ToWgs84(home);
		mp.approveVolunteer(bob, wgs.latitude, wgs.longitude, mp.traitIds().get(0));
		// The saved last location is what the ask screen starts from, so it must be set before the
		// screen opens.
		PrefsUtils.setMyLastLocation(home);
		MicroPowerForWeakActivity weak = openMicroPower("13800000001", MicroPowerForWeakActivity.class);
		click(weak, R.id.btn_map);
		MicroPowerAskActivity ask = next(MicroPowerAskActivity.class);
		// A non-null tags adapter means the skills have loaded; item 0 is the first skill, which
		// matches the trait Bob was approved with.
		waitFor("skills", () -> ask.tagsAdapter != null);
		ask.tagGrid.performItemClick(null, 0, 0);
		return ask;
	}

	/**
	 * Bob's server user id, set by askAsAnn and annAsks and read by the tests after those helpers
	 * return.
	 */
	private String bob;

	/** The chat sign-in is a stand-in that answers "not signed in" until a test signs in. */
	private void signInToChat() {
		// The chat id is "hxid" plus the server user id, the same form the chat screens receive as
		// their userId extra. The callbacks do nothing because the tests check the outcome through
		// the next opened activity.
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
		// Builds an event with down time 0, the current time as event time, x 10, the given y and
		// no meta state. It then idles the main looper so the handlers that the touch schedules
		// run before the test goes on.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job3_aHeldToTalkVoiceRequestReachesAVolunteerAndTheChatOpensWhenOneAccepts() throws Exception {
		// The voice recorder writes to external storage, so storage is marked mounted before the
		// ask screen records.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MicroPowerAskActivity ask = askAsAnn();
		click(ask, R.id.btnSetModeVoice);
		touch(ask.pressToSpeakView, MotionEvent.ACTION_DOWN, 10);
		byte[] voice = "#!AMR\nvoice".getBytes("UTF-8");
		// Known bytes are written to the recorder's file while the button is held, so the uploaded
		// content can be compared byte for byte below.
		Files.write(Paths.get(ask.voiceRecorder.getVoiceFilePath()), voice);
		// Holding for 4 seconds of looper time gives the request the voice time "4" asserted
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		touch(ask.pressToSpeakView, MotionEvent.ACTION_UP, 10);
		waitFor("help mode", () -> ask.listeningLayout.getVisibility() == View.VISIBLE);

		JSONObject help = MicroPower.of(server).lastHelpOf(server.userId("13800000001"));
		// Content type 2 marks a voice request; annAsks sends 1 for text.
		assertEquals(2, help.getIntValue("iHelpContentType"));
		assertEquals("4", help.getString("iVoiceTime"));
		// cHelpContent holds the key of the uploaded file, and server.file returns the bytes
		// stored under that key.
		assertArrayEquals(voice, server.file(help.getString("cHelpContent")));

		signInToChat();
		// Bob accepts on the server; the app, signed in to chat just before, should then open the
		// chat with Bob's chat id.
		MicroPower.of(server).acceptAs(bob, help.getString("id"));
		EaseChatActivity chat = next(EaseChatActivity.class);
		assertEquals("hxid" + bob, chat.getIntent().getStringExtra("userId"));
	}

	/** Ann (needs help) and Bob (volunteer with the first skill) at one place; Ann asks by text. */
	private String annAsks(String content) throws Exception {
		String ann = server.addUser("13800000001", "pw", "Ann");
		bob = server.addUser("13800000002", "pw", "Bob");
		MicroPower mp = MicroPower.of(server);
		mp.markNeedsHelp(ann);
		mp.approveVolunteer(bob, 30.25, 120.15, mp.traitIds().get(0));
		// Creates the request on the server without any screen, as key and value pairs at Bob's
		// own point with a 1000 m radius and the first skill; it returns the new help id.
		return mp.askAs(ann, "content", content, "lat", "30.25", "lon", "120.15", "radius", "1000", "traitId",
				mp.traitIds().get(0), "contentType", "1", "voiceTime", "0");
	}

	@Test
	public void job4_aVolunteerFindsAVoiceRequestOnTheMapBefriendsTheAskerAndAcceptsIt() throws Exception {
		// Called only to set up Ann, Bob and bob; the text request it also creates is not looked
		// at.
		annAsks("unused");
		byte[] voice = "#!AMR\nhelp".getBytes("UTF-8");
		// The voice request's content is the file key "v1.amr", so the map screen downloads these
		// bytes when it shows the request.
		server.putFile("v1.amr", voice);
		MicroPower mp = MicroPower.of(server);
		String ann = server.userId("13800000001");
		String helpId = mp.askAs(ann, "content", "v1.amr", "lat", "30.25", "lon", "120.15", "radius", "1000", "traitId",
				mp.traitIds().get(0), "contentType", "2", "voiceTime", "3");
		MicroPowerForVolunteerActivity dash = openMicroPower("13800000002", MicroPowerForVolunteerActivity.class);
		click(dash, R.id.btn_map);
		MicroPowerMapForVolunteerActivity map = next(MicroPowerMapForVolunteerActivity.class);
		// my own marker (hidden) and the asker's
		waitFor("the asker's marker", () -> MicroPowerMapForVolunteerActivity.markers.size() == 2);
		// the voice was fetched from the server stand-in
		Uri uri = shadowOf(shadowOf((DownloadManager) map.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0)).getUri();
		assertArrayEquals(voice, new URL(uri.toString()).openStream().readAllBytes());

		Marker marker = null;
		// Keeps the last visible marker; Bob's own marker is hidden, so the loop ends on the
		// asker's.
		for (Object m : MicroPowerMapForVolunteerActivity.markers) {
			marker = ((Marker) m).isVisible() ? (Marker) m : marker;
		}
		map.getInfoWindow(marker).performClick();
		MicroPowerHelpDetailActivity detail = next(MicroPowerHelpDetailActivity.class);
		waitFor("the request", () -> detail.voiceSecondsText.getText().length() > 0);
		// The voice length is shown as the seconds followed by a double quote, here 3 from
		// voiceTime.
		assertEquals("3\"", detail.voiceSecondsText.getText().toString());
		// The title-bar button on a request sends a friend request to the asker, which reaches Ann
		// as a message from Bob.
		click(detail, R.id.tv_title_right);
		waitFor("friend request sent", detail::isFinishing);
		assertEquals(bob, mp.messagesOf(ann).get(0).getString("fromId"));

		signInToChat();
		// The screen is opened again by help id after the chat sign-in, so answering can go on to
		// open the chat.
		MicroPowerHelpDetailActivity again = show(MicroPowerHelpDetailActivity.class,
				new Intent().putExtra("id", helpId));
		waitFor("the request", () -> again.voiceSecondsText.getText().length() > 0);
		click(again, R.id.txt_answer);
		assertEquals("hxid" + ann, next(EaseChatActivity.class).getIntent().getStringExtra("userId"));
		assertEquals(bob, mp.help(helpId).getString("cRecipient"));
	}

	@Test
	public void job5_theAskerRatesTheVolunteerComplainsAndTheAskerReadsTheComplaint() throws Exception {
		// Bob accepts on the server, so the request shows in both users' histories as answered.
		String helpId = annAsks("Carry my shopping");
		MicroPower mp = MicroPower.of(server);
		mp.acceptAs(bob, helpId);

		MicroPowerForWeakActivity weak = openMicroPower("13800000001", MicroPowerForWeakActivity.class);
		click(weak, R.id.btnHistory);
		MicroPowerMyHistoryActivity history = next(MicroPowerMyHistoryActivity.class);
		waitFor("history", () -> history.historyItems.size() == 1);
		history.historyListView.performItemClick(null, 1, 0);
		MicroPowerHelpDetailActivity detail = next(MicroPowerHelpDetailActivity.class);
		// The comment button is waited for as well as the detail, since the detail loads before
		// the button is shown.
		waitFor("the request", () -> detail.helpDetail != null && detail.startCommentButton.getVisibility() == View.VISIBLE);
		detail.startCommentButton.performClick();
		MicroPowerEvaluation rate = next(MicroPowerEvaluation.class);
		// The third star gives the score 3 stored as iScore.
		rate.star3View.performClick();
		rate.commentEdit.setText("Kind and quick");
		click(rate, R.id.tv_title_right);
		waitFor("rated", rate::isFinishing);
		assertEquals(3, mp.help(helpId).getIntValue("iScore"));
		assertEquals("Kind and quick", mp.help(helpId).getString("cComment"));

		MicroPowerForVolunteerActivity dash = openMicroPower("13800000002", MicroPowerForVolunteerActivity.class);
		click(dash, R.id.btnHistory);
		MicroPowerMyHistoryActivity helping = next(MicroPowerMyHistoryActivity.class);
		waitFor("history", () -> helping.historyItems.size() == 1);
		helping.historyListView.performItemClick(null, 1, 0);
		MicroPowerHelpDetailActivity answered = next(MicroPowerHelpDetailActivity.class);
		waitFor("the request", () -> answered.helpDetail != null);
		// As the answering volunteer, Bob's complain link opens the complaint form; the submit
		// asks for confirmation in a two-button popup.
		answered.complainText.performClick();
		MicroPowerComplainActivity complain = next(MicroPowerComplainActivity.class);
		type(complain, R.id.edt_complain, "Rude on the phone");
		click(complain, R.id.btn_submit);
		clickPopupButton(complain, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("complained", complain::isFinishing);
		assertEquals("Rude on the phone", mp.help(helpId).getString("cComplaint"));

		loginAs("13800000001");
		MicroPowerHelpDetailActivity asked = show(MicroPowerHelpDetailActivity.class, new Intent().putExtra("id", helpId));
		waitFor("the request", () -> asked.helpDetail != null);
		// For the asker, the same complain link opens a read-only view of the complaint.
		asked.complainText.performClick();
		MicroPowerCheckComplainActivity read = next(MicroPowerCheckComplainActivity.class);
		assertEquals("Rude on the phone", read.txtComplain.getText().toString());
	}

	@Test
	public void job6_aVolunteerSeesTheirHistoryAndTheRanking() throws Exception {
		MicroPower mp = MicroPower.of(server);
		String first = annAsks("Open a jar");
		mp.acceptAs(bob, first);
		// A second request is created and accepted at once, so Bob has helped twice.
		mp.acceptAs(bob, mp.askAs(server.userId("13800000001"), "content", "Find my keys", "lat", "30.25", "lon", "120.15",
				"radius", "1000", "traitId", mp.traitIds().get(0), "contentType", "1", "voiceTime", "0"));
		MicroPowerForVolunteerActivity dash = openMicroPower("13800000002", MicroPowerForVolunteerActivity.class);
		click(dash, R.id.btnHistory);
		MicroPowerMyHistoryActivity history = next(MicroPowerMyHistoryActivity.class);
		waitFor("history", () -> history.historyItems.size() == 2);
		// The newest request comes first, so the second request sits at index 0.
		assertEquals("Find my keys", ((MicroHelpItem) history.historyItems.get(0)).getCHelpContent());
		click(dash, R.id.btnRanking);
		MicroPowerRankingListActivity ranking = next(MicroPowerRankingListActivity.class);
		waitFor("ranking", () -> ranking.rankingItems.size() == 1);
		TopListOfHelp top = (TopListOfHelp) ranking.rankingItems.get(0);
		// Name, help count and is-me flag joined by spaces: Bob helped 2 times and is the viewer,
		// so the flag is 1.
		assertEquals("Bob 2 1", top.getCName() + " " + top.getHelpTimes() + " " + top.getIsMeFlag());
	}

	@Test
	public void job7_checkInAtMyPlaceWithARemarkFromTheHomeMapsMenu() {
		String ann = server.addUser("13800000001", "pw", "Ann");
		String group = server.addGroup(ann, "Family");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled before login so the map can take the location simulated
		// below.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainActivity main = login("13800000001", "pw");
		// Waits until the app has chosen Ann's group, so the check-in below is filed under it.
		waitFor("the group", () -> group.equals(MainActivity.currentGroupId));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		// my dot stands where AMap puts me (GCJ-02), as the members' markers do
		waitFor("my place on the map", () -> main.aMap.getMyLocation() != null);
		// The fix is given in WGS-84, while the map's own location is expected in GCJ-02, as the
		// conversion of the same point.
		assertEquals(Utils.wgs84ToGcj02(new LatLng(30.25, 120.15)).latitude, main.aMap.getMyLocation().getLatitude(), 1e-9);
		String label = main.getString(R.string.icon_menu_checkin);
		// Child 1 of the ray menu holds the item views; the loop clicks the one whose text is the
		// check-in label.
		ViewGroup items = (ViewGroup) main.rayMenu.getChildAt(1);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (label.equals(((TextView) items.getChildAt(i).findViewById(R.id.item_text)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
		MicroPowerCheckInActivity checkIn = next(MicroPowerCheckInActivity.class);
		type(checkIn, R.id.remark_input, "Safe at school");
		click(checkIn, R.id.submit_check_in_button);
		waitFor("checked in", () -> MicroPower.of(server).positions().size() == 1);
		JSONObject p = MicroPower.of(server).positions().get(0);
		// sos, optId and type joined by spaces: the check-in goes to Ann's group with both flags
		// at 2.
		assertEquals("2 " + group + " 2", p.getString("sos") + " " + p.getString("optId") + " " + p.getString("type"));
		// The content is Ann's name, the dian string, then the remark.
		assertEquals("Ann" + main.getString(R.string.dian) + "Safe at school", p.getString("content"));
		// the check-in keeps the true (WGS-84) fix
		assertEquals(30.25, p.getDoubleValue("lat"), 1e-6);
		assertEquals(120.15, p.getDoubleValue("lon"), 1e-6);

		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_info);
		// The sign-in row of personal info opens the check-in history, which should list the one
		// check-in just made.
		click(next(PersonalInfoActivity.class), R.id.rl_signin);
		SignHistoryActivity history = next(SignHistoryActivity.class);
		waitFor("my check-in", () -> history.items != null && history.items.size() == 1);
		assertEquals(p.getString("content"), ((com.lorroren.tiancai.model.SignInListItem) history.items.get(0)).getCContent());
	}

	@Test
	public void aRequestNobodyNearGetsWidenedUntilAVolunteerIsReachedAndCanBeCancelled() {
		MicroPowerAskActivity ask = askAsAnn();
		// Bob lives about 5 km north: 1000, 2000 and 4000 m reach nobody, 8000 m reaches him
		LatLng far = Utils.gcj02ToWgs84(new LatLng(30.295, 120.15));
		// Approving Bob again at the far point is what places him outside the first radii. 0.045
		// degrees of latitude is about 5 km, so only the fourth doubling, 8000 m, reaches him.
		MicroPower.of(server).approveVolunteer(bob, far.latitude, far.longitude, MicroPower.of(server).traitIds().get(0));
		type(ask, R.id.mEditTextContent, "I fell");
		click(ask, R.id.btnSend);
		waitFor("help mode", () -> ask.listeningLayout.getVisibility() == View.VISIBLE);
		JSONObject help = MicroPower.of(server).lastHelpOf(server.userId("13800000001"));
		assertEquals(8000, help.getIntValue("radius"));
		// State "2" is expected once a volunteer has been reached; cancelling from the title bar
		// is expected to turn it to "3".
		assertEquals("2", help.getString("state"));

		click(ask, R.id.tv_title_right);
		clickPopupButton(ask, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("cancelled", () -> "3".equals(MicroPower.of(server).help(help.getString("id")).getString("state")));
	}

	@Test
	public void theServerRefusesWhatTheRulesForbid() throws Exception {
		String helpId = annAsks("Lift me");
		MicroPower mp = MicroPower.of(server);
		String ann = server.userId("13800000001");
		// Ann accepting her own request leaves it unanswered, with state still "2".
		mp.acceptAs(ann, helpId);
		assertEquals("2", mp.help(helpId).getString("state"));
		mp.acceptAs(bob, helpId);
		String carl = server.addUser("13800000009", "pw", "Carl");
		mp.approveVolunteer(carl, 30.25, 120.15, mp.traitIds().get(0));
		// Bob answered first, so Carl's later accept does not change the recipient.
		mp.acceptAs(carl, helpId);
		assertEquals(bob, mp.help(helpId).getString("cRecipient"));
		// only the volunteer who answered may complain; a rating stays once given
		openMicroPower("13800000009", MicroPowerForVolunteerActivity.class);
		MicroPowerComplainActivity complain = show(MicroPowerComplainActivity.class, new Intent().putExtra("helpId", helpId));
		type(complain, R.id.edt_complain, "Nothing");
		click(complain, R.id.btn_submit);
		clickPopupButton(complain, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("refused", () -> "Only the volunteer who answered can complain".equals(lastToast()));
		// The refusal leaves cComplaint as an empty string.
		assertEquals("", mp.help(helpId).getString("cComplaint"));
	}
}
