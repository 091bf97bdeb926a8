/*
 * Robolectric tests that drive the app's friend features end to end against the local test server:
 * they seed users, friendships and a watch through `server`, log in as Ann, and walk real screens.
 * `seedAndLogin` and `friendList` set the shared `ann`, `zoe`, `bob` and `watch` ids and open the
 * friend list. The tests then check its rows, badges and navigation, renaming and deleting, adding
 * by number or from contacts, accepting requests, a friend's page, the maps, a place shared in
 * chat, and refused requests. `started` and `startedAction` drain Robolectric's queue of started
 * activities, so each intent they pass over is consumed.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.lorroren.tiancai.model.FriendListItem;

import java.util.ArrayList;
import java.util.List;

import localserver.Messages;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class FriendsTest extends AppTestBase {
	/**
	 * Serial of the watch; the same value goes to `addDevice`, `bindDevice`, `raiseAlarm` and
	 * `setDevicePosition`.
	 */
	static final String SN = "SN00000000001234";
	/**
	 * Server ids filled by `seedAndLogin`; tests compare them with intent extras and with the keys
	 * of `server.friends(...)`.
	 */
	String ann, bob, zoe, watch;

	/** Ann has friends Zoe and Bob and looks after a watch; logs in as Ann. */
	MainActivity seedAndLogin() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		zoe = server.addUser("13800000002", "pw", "Zoe");
		bob = server.addUser("13800000003", "pw", "Bob");
		server.addFriend(ann, zoe);
		server.addFriend(ann, bob);
		// The watch gets an id like a user, which is why it shows up among Ann's friend rows.
		watch = server.addDevice(SN);
		server.bindDevice(SN, ann);
		// Writes `cSensor` straight into the watch's stored record before login, skipping any app
		// request.
		server.store().user(watch).set("cSensor", "1111111111111111");
		return login("13800000001", "secret1");
	}

	/** Home map → menu → friend list, with its rows loaded. */
	FriendListActivity friendList(MainActivity main, int rows) {
		// A null `main` logs in again as Ann without seeding, so the users from `seedAndLogin`
		// must already exist.
		if (main == null) {
			main = login("13800000001", "secret1");
		}
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_friend);
		FriendListActivity list = next(FriendListActivity.class);
		// The count includes letter header rows; Ann's list is B, Bob, D, Device 1234, Z, Zoe,
		// which makes 6.
		waitFor("friend rows", () -> list.friendItems.size() == rows);
		return list;
	}

	static List<String> names(FriendListActivity list) {
		List<String> names = new ArrayList<>();
		for (FriendListItem item : list.friendItems) {
			// A non-empty nickname wins over the name; header rows come out as their letter, e.g.
			// "B".
			names.add(item.getCNickname() == null || item.getCNickname().isEmpty() ? item.getCName() : item.getCNickname());
		}
		return names;
	}

	/** The next intent the app started for an activity of the class (without showing it). */
	Intent started(Class<?> cls) {
		// A one-slot array, because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " to start", () -> {
			Intent i;
			// Drains the started-activity queue; intents for other classes are discarded here and
			// will not be seen by later calls.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Implicit intents have no component and are skipped.
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	void clickRow(FriendListActivity list, int position) {
		// Clicks with no row view and the position as id, then idles the main looper so the posted
		// click work runs before returning.
		list.listView.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job1_friendListIsAToZWithAlarmBadgesAndOpensEachKind() {
		// Installs the test contacts provider with no entries, which the add-contact button later
		// relies on.
		ContactsProvider.install();
		MainActivity main = seedAndLogin();
		server.raiseAlarm(SN, "100_3", "SOS pressed");
		FriendListActivity list = friendList(main, 6);
		// Row 3 is the device row; the badge arrives after the list, once the alarm is fetched.
		waitFor("alarm badge", () -> list.friendItems.get(3).getAlarmType() != null
				&& !list.friendItems.get(3).getAlarmType().isEmpty());
		assertEquals(List.of("B", "Bob", "D", "Device 1234", "Z", "Zoe"), names(list));
		// A null convert view forces a freshly bound row; its tag is the view holder, whose
		// private `imgDeviceAlarm` is read by reflection.
		View deviceRow = list.adapter.getView(3, null, list.listView);
		Object holder = deviceRow.getTag();
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(holder, "imgDeviceAlarm")).getVisibility());
		View bobRow = list.adapter.getView(1, null, list.listView);
		assertEquals(View.GONE, ((View) ReflectionHelpers.getField(bobRow.getTag(), "imgDeviceAlarm")).getVisibility());

		clickRow(list, 1);
		// An app friend's row opens `AppDetailActivity` with the friend's id.
		assertEquals(bob, next(AppDetailActivity.class).friendId);
		clickRow(list, 3);
		// The watch's row only sends an intent carrying the watch id as `friendId`.
		assertEquals(watch, started(DeviceDetailActivity.class).getStringExtra("friendId"));

		click(list, R.id.id_add_contact);
		assertNotNull(next(ContactListActivity.class));
		click(list, R.id.id_scan_code);
		assertNotNull(started(ScanActivity.class));
	}

	@Test
	public void job2_renameAFriendThenDeleteOne() {
		FriendListActivity list = friendList(seedAndLogin(), 6);
		// Row 5 (Zoe), swipe menu item 0, opens the rename screen.
		swipeMenu(list.listView, 5, 0);
		ChangeNickName rename = next(ChangeNickName.class);
		type(rename, R.id.et_nickname, "Auntie Z");
		click(rename, R.id.btn_confirm);
		waitFor("rename to finish", rename::isFinishing);
		// The server keeps nicknames as values in Ann's friend map, keyed by friend id.
		assertEquals("Auntie Z", server.friends(ann).get(zoe));

		// Row 1 (Bob), swipe menu item 1, asks for deletion; `confirm` accepts the dialog.
		swipeMenu(list.listView, 1, 1);
		confirm(list);
		// Six rows become four because Bob's "B" header leaves with him.
		waitFor("Bob and his letter to go", () -> list.friendItems.size() == 4);
		assertEquals(List.of("D", "Device 1234", "Z", "Zoe"), names(list));
		assertTrue(server.friends(ann).containsKey(zoe));
		assertFalse(server.friends(ann).containsKey(bob));
		// Deletion is checked from both sides of the friendship.
		assertFalse(server.friends(bob).containsKey(ann));
	}

	/** The next started intent with the action (a share or SMS handed to Android). */
	Intent startedAction(String action) {
		Intent[] found = new Intent[1];
		waitFor(action, () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Matches on action, not component, because shares and SMS go to other apps.
				if (action.equals(i.getAction())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The live map of the watch from the launcher: friend list → the watch's row → its page's "where is it" slot (10). */
	FriendMapActivity friendMap(MainActivity main) {
		FriendListActivity list = friendList(main, 6);
		clickRow(list, 3);
		DeviceDetailActivity d = next(DeviceDetailActivity.class);
		// The grid loads after the page opens, so it is empty at first.
		waitFor("the function grid", () -> d.mFuncButtons.size() > 0);
		for (int i = 0; i < d.mFuncButtons.size(); i++) {
			// The grid position differs from the button's index, so this finds the button whose
			// index is 10 and clicks it by grid position `i`.
			if (((com.lorroren.tiancai.model.FunctionButton) d.mFuncButtons.get(i)).getIndex() == 10) {
				d.funcGrid.performItemClick(null, i, 0);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return next(FriendMapActivity.class);
	}

	@Test
	public void job3_findAUserByNumberAndAskThemOrInviteANumberWithoutUser() {
		MainActivity main = seedAndLogin();
		// Cat is added after login, so Ann's list still has six rows.
		String cat = server.addUser("13800000009", "pw", "Cat");
		FriendMapActivity map = friendMap(main);
		click(map, R.id.title_container);
		// The title opens a private `popupWindow`, read by reflection.
		PopupWindow popup = ReflectionHelpers.getField(map, "popupWindow");
		popup.getContentView().findViewById(R.id.rl_choose_type).performClick();
		ChooseFriendTypeActivity choose = next(ChooseFriendTypeActivity.class);
		click(choose, R.id.ll_app);
		AddAppActivity add = next(AddAppActivity.class);
		type(add, R.id.edt_app_num, "13800000009");
		click(add, R.id.tv_title_right);
		FriendConfirmActivity confirm = next(FriendConfirmActivity.class);
		assertEquals("13800000009", ((android.widget.TextView) confirm.mobileNumView).getText().toString());
		click(confirm, R.id.tv_title_right);
		waitFor("the request to be sent", confirm::isFinishing);
		// Each request string is `|`-separated, with the requester's id in the first field.
		assertEquals(ann, server.friendRequestsTo(cat).get(0).split("\\|")[0]);

		// A fresh add screen opened directly, with no intent.
		AddAppActivity again = show(AddAppActivity.class, null);
		type(again, R.id.edt_app_num, "13900000000");
		click(again, R.id.tv_title_right);
		// The number has no user, so a dialog offers an invite; accepting hands an SMS to Android.
		confirm(again);
		assertEquals("smsto:13900000000", startedAction(Intent.ACTION_SENDTO).getDataString());
	}

	@Test
	public void job4_contactsThatAreUsersCanBeAddedOthersInvited() {
		// Cat, an app user, and Dan, who has no account.
		ContactsProvider.install(new String[] { "Cat", "13800000009" }, new String[] { "Dan", "13900000000" });
		String cat = server.addUser("13800000009", "pw", "Cat");
		FriendListActivity list = friendList(seedAndLogin(), 6);
		click(list, R.id.id_add_contact);
		ContactListActivity contacts = next(ContactListActivity.class);
		// Four items: headers C and D, with Cat at 1 and Dan at 3.
		waitFor("the check", () -> contacts.checkResults != null && contacts.items.size() == 4);
		com.lorroren.tiancai.model.ContactListItem catRow = (com.lorroren.tiancai.model.ContactListItem) contacts.items.get(1);
		// State 2 marks a user who is not yet a friend, and 3 a number with no user, as set up
		// here.
		assertEquals(2, catRow.getState());
		assertEquals(3, ((com.lorroren.tiancai.model.ContactListItem) contacts.items.get(3)).getState());
		// Message 2 for position 1 asks to add Cat; her state then becomes 1.
		sendRowMessage(contacts, 2, 1);
		waitFor("Cat to be a friend", () -> server.friends(ann).containsKey(cat));
		waitFor("the row to show it", () -> catRow.getState() == 1);
		// Message 3 for position 3 invites Dan by SMS, leaving his row at state 4.
		sendRowMessage(contacts, 3, 3);
		assertEquals("smsto:13900000000", startedAction(Intent.ACTION_SENDTO).getDataString());
		assertEquals(4, ((com.lorroren.tiancai.model.ContactListItem) contacts.items.get(3)).getState());
	}

	void sendRowMessage(ContactListActivity contacts, int what, int pos) {
		// Posts the same handler message a row button would, with the row in the data bundle under
		// `pos`, then idles so it runs.
		android.os.Message msg = contacts.handler.obtainMessage(what);
		msg.getData().putInt("pos", pos);
		contacts.handler.sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job5_acceptingARequestMakesBothFriends() {
		seedAndLogin();
		String cat = server.addUser("13800000009", "pw", "Cat");
		// The returned `optId` names the pending request that the confirm page accepts.
		String optId = server.friendRequest(cat, ann);
		FriendConfirmActivity confirm = show(FriendConfirmActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendConfirmActivity.class)
						.putExtra("userInfo", server.userInfo(cat).toJSONString()).putExtra("type", "addFriend")
						.putExtra("optId", optId));
		// The title's right button accepts the request.
		click(confirm, R.id.tv_title_right);
		waitFor("accepted", confirm::isFinishing);
		assertTrue(server.friends(ann).containsKey(cat));
		assertTrue(server.friends(cat).containsKey(ann));
	}

	@Test
	public void job6_aFriendsPageShowsPositionRenamesSharesAndDeletes() {
		AppDetailActivity page;
		FriendListActivity list = friendList(seedAndLogin(), 6);
		// Set after the list loads but before the page opens, so the page must fetch it from the
		// server.
		server.store().user(zoe).set("cTel", "13800000002");
		clickRow(list, 5);
		AppDetailActivity first = next(AppDetailActivity.class);
		page = first;
		waitFor("Zoe's page", () -> first.userInfo != null);
		assertEquals("Zoe", page.nameText.getText().toString());
		assertEquals("13800000002", page.appContactNumText.getText().toString());
		page.nickNameEdit.setText("Z");
		// Saving asks for confirmation before it is sent.
		click(page, R.id.tv_title_right);
		confirm(page);
		waitFor("nickname saved", () -> "Z".equals(server.friends(ann).get(zoe)));
		waitFor("the page to close", page::isFinishing);
		// the reopened page takes the nickname from the cached friend list, which the rename refreshes
		waitFor("the renamed friend in the cache", () -> {
			for (com.lorroren.tiancai.model.CacheFriendListItem f : com.lorroren.tiancai.cache.FileCache.getCacheFriendList()) {
				if (zoe.equals(f.getCFriendId())) {
					return "Z".equals(f.getCNickname());
				}
			}
			return false;
		});

		clickRow(list, 5);
		AppDetailActivity again = next(AppDetailActivity.class);
		waitFor("Zoe's page again", () -> again.userInfo != null);
		// The reopened page shows the saved nickname.
		assertEquals("Z", again.nickNameEdit.getText().toString());

		click(again, R.id.rlHistoryTrack);
		// History track gets the friend's id under `id`; smart fence gets `viewType` "0".
		assertEquals(zoe, started(TrackMapActivity.class).getStringExtra("id"));
		click(again, R.id.rlSmartFence);
		assertEquals("0", started(SmartFenceListActivity.class).getStringExtra("viewType"));
		click(again, R.id.rlShare);
		waitFor("share menu", () -> {
			PopupWindow share = ReflectionHelpers.getField(again, "sharePopup");
			return share != null && share.isShowing();
		});
		// The friend action on this page deletes; the dialog is confirmed below.
		click(again, R.id.txtFriendOp);
		confirm(again);
		waitFor("Zoe deleted", () -> !server.friends(ann).containsKey(zoe));
	}

	@Test
	public void job7_theLiveMapShowsTheFriendWithDistance() {
		MainActivity main = seedAndLogin();
		// Places the watch at 30.27, 120.16 so the map has a marker.
		server.setDevicePosition(SN, 30.27, 120.16, 80);
		FriendMapActivity map = friendMap(main);
		waitFor("the marker", () -> map.friendMarker != null);
		assertEquals("Device 1234", map.friendMarker.getTitle());
		View info = map.getInfoWindow(map.friendMarker);
		// The info window must show some distance; its exact text is not checked.
		assertFalse(((android.widget.TextView) info.findViewById(R.id.tv_distance)).getText().toString().isEmpty());
	}

	@Test
	public void job7_aPlaceSharedInChatOpensOnTheMap() {
		FriendListActivity list = friendList(seedAndLogin(), 6);
		// The chat login runs in the background after the app login, so receiving must wait for
		// it.
		waitFor("the chat login", () -> EMChatManager.getInstance().isConnected());
		clickRow(list, 5);
		AppDetailActivity page = next(AppDetailActivity.class);
		waitFor("Zoe's page", () -> page.userInfo != null);
		click(page, R.id.rlAppChat);
		EaseChatActivity chat = next(EaseChatActivity.class);
		EMMessage place = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
		// Chat ids come from `Messages.chatId`; the message poses as Zoe writing to Ann.
		place.setFrom(Messages.chatId(zoe));
		place.setTo(Messages.chatId(ann));
		place.addBody(new LocationMessageBody("West Lake", 30.25, 120.15));
		EMChatManager.getInstance().receiveMessage(place);
		ListView rows = (ListView) chat.findViewById(R.id.lv_chat_messages);
		waitFor("the place in the chat", () -> rows.getAdapter().getCount() == 1);
		// Clicking the place opens the map with a marker titled by sender and the place as
		// snippet.
		rows.performItemClick(null, 0, 0);
		AMapDisplayActivity map = next(AMapDisplayActivity.class);
		waitFor("Zoe's marker", () -> map.selectedMarker != null);
		assertEquals("Zoe", map.selectedMarker.getTitle());
		assertEquals("West Lake", map.selectedMarker.getSnippet());
	}

	@Test
	public void faults_acceptingWithoutARequestAskingAFriendAgainAndAnEmptyNumberAreRefused() {
		seedAndLogin();
		String cat = server.addUser("13800000009", "pw", "Cat");
		FriendConfirmActivity confirm = show(FriendConfirmActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendConfirmActivity.class)
						.putExtra("userInfo", server.userInfo(cat).toJSONString()).putExtra("type", "addFriend")
						.putExtra("optId", cat + "|1"));
		click(confirm, R.id.tv_title_right);
		waitFor("refusal", () -> infoPopupText(confirm) != null);
		assertEquals("No such friend request", infoPopupText(confirm));
		assertFalse(server.friends(ann).containsKey(cat));

		AddAppActivity add = show(AddAppActivity.class, null);
		// Zoe's number, already Ann's friend, is refused with `err_bind_exist`.
		type(add, R.id.edt_app_num, "13800000002");
		click(add, R.id.tv_title_right);
		waitFor("already a friend", () -> infoPopupText(add) != null);
		assertEquals(add.getString(R.string.err_bind_exist), infoPopupText(add));

		// an empty number finds nobody, not me
		AddAppActivity empty = show(AddAppActivity.class, null);
		boolean[] answered = { false };
		// There is no visible result, so a listener on the request queue flags when the request
		// tagged with this screen finishes; `|=` keeps it true.
		com.lorroren.tiancai.http.RequestManager.getRequestQueue().addRequestFinishedListener(r -> answered[0] |= r.getTag() == empty);
		click(empty, R.id.tv_title_right);
		waitFor("the answer", () -> answered[0]);
		// No confirm page or other screen may open for an empty number.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
