package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lorroren.tiancai.model.FriendListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class FriendsTest extends AppTestBase {
	static final String SN = "SN00000000001234";
	String ann, bob, zoe, watch;

	/** Ann has friends Zoe and Bob and looks after a watch; logs in as Ann. */
	MainActivity seedAndLogin() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		zoe = server.addUser("13800000002", "pw", "Zoe");
		bob = server.addUser("13800000003", "pw", "Bob");
		server.addFriend(ann, zoe);
		server.addFriend(ann, bob);
		watch = server.addDevice(SN);
		server.bindDevice(SN, ann);
		server.store().user(watch).set("cSensor", "1111111111111111");
		return login("13800000001", "secret1");
	}

	/** Home map → menu → friend list, with its rows loaded. */
	FriendListActivity friendList(MainActivity main, int rows) {
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_friend);
		FriendListActivity list = next(FriendListActivity.class);
		waitFor("friend rows", () -> list.friendItems.size() == rows);
		return list;
	}

	static List<String> names(FriendListActivity list) {
		List<String> names = new ArrayList<>();
		for (FriendListItem item : list.friendItems) {
			names.add(item.getCNickname() == null || item.getCNickname().isEmpty() ? item.getCName() : item.getCNickname());
		}
		return names;
	}

	/** Swipes the row open and clicks its menu button (0 rename, 1 delete). */
	void swipeMenu(FriendListActivity list, int position, int button) {
		list.listView.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		list.listView.smoothOpenMenu(position);
		PopupWindow menu = ReflectionHelpers.getField(list.listView, "menuWindow");
		((ViewGroup) menu.getContentView()).getChildAt(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void confirm(android.app.Activity activity) {
		waitFor("a question", () -> popupText(activity, "infoTwoBtnPopup") != null);
		clickPopupButton(activity, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
	}

	/** The next intent the app started for an activity of the class (without showing it). */
	Intent started(Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " to start", () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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
		list.listView.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job1_friendListIsAToZWithAlarmBadgesAndOpensEachKind() {
		MainActivity main = seedAndLogin();
		server.raiseAlarm(SN, "100_3", "SOS pressed");
		FriendListActivity list = friendList(main, 6);
		waitFor("alarm badge", () -> list.friendItems.get(3).getAlarmType() != null
				&& !list.friendItems.get(3).getAlarmType().isEmpty());
		assertEquals(List.of("B", "Bob", "D", "Device 1234", "Z", "Zoe"), names(list));
		View deviceRow = list.adapter.getView(3, null, list.listView);
		Object holder = deviceRow.getTag();
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(holder, "imgDeviceAlarm")).getVisibility());
		View bobRow = list.adapter.getView(1, null, list.listView);
		assertEquals(View.GONE, ((View) ReflectionHelpers.getField(bobRow.getTag(), "imgDeviceAlarm")).getVisibility());

		clickRow(list, 1);
		assertEquals(bob, next(AppDetailActivity.class).friendId);
		clickRow(list, 3);
		assertEquals(watch, started(DeviceDetailActivity.class).getStringExtra("friendId"));

		click(list, R.id.id_add_contact);
		assertNotNull(next(ContactListActivity.class));
		click(list, R.id.id_scan_code);
		assertNotNull(next(ScanActivity.class));
	}

	@Test
	public void job2_renameAFriendThenDeleteOne() {
		FriendListActivity list = friendList(seedAndLogin(), 6);
		swipeMenu(list, 5, 0);
		ChangeNickName rename = next(ChangeNickName.class);
		type(rename, R.id.et_nickname, "Auntie Z");
		click(rename, R.id.btn_confirm);
		waitFor("rename to finish", rename::isFinishing);
		assertEquals("Auntie Z", server.friends(ann).get(zoe));

		swipeMenu(list, 1, 1);
		confirm(list);
		waitFor("Bob and his letter to go", () -> list.friendItems.size() == 4);
		assertEquals(List.of("D", "Device 1234", "Z", "Zoe"), names(list));
		assertTrue(server.friends(ann).containsKey(zoe));
		assertFalse(server.friends(ann).containsKey(bob));
		assertFalse(server.friends(bob).containsKey(ann));
	}
}
