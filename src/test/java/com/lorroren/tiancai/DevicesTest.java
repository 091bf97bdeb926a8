package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.GridView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorroren.tiancai.model.FunctionButton;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import localserver.Devices;

import org.junit.Test;

public class DevicesTest extends AppTestBase {
	static final String SN = "0123456789ABCDEF";
	String ann;

	MainActivity loginAnnWithWatch() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		server.store().userBySn(SN).set("cTel", "13900000009");
		return login("13800000001", "secret1");
	}

	String deviceId() {
		return server.store().userBySn(SN).id;
	}

	/**
	 * The intent the friend list's row (FriendListActivity) gives for a watch. That list and the home
	 * map's markers belong to the friends and location areas and do not show the watch yet here.
	 */
	DeviceDetailActivity openDevice() {
		MainActivity main = loginAnnWithWatch();
		return show(DeviceDetailActivity.class, new Intent(main, DeviceDetailActivity.class)
				.putExtra("friendId", deviceId()).putExtra("regType", 1));
	}

	/** Taps the grid button of a slot (bindFunctionButtons' index). */
	void tapSlot(DeviceDetailActivity d, int slot) {
		waitFor("the function grid", () -> d.mFuncButtons.size() > 0);
		GridView grid = d.funcGrid;
		for (int i = 0; i < d.mFuncButtons.size(); i++) {
			if (((FunctionButton) d.mFuncButtons.get(i)).getIndex() == slot) {
				grid.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no slot " + slot);
	}

	@Test
	public void job1AddAWatchBySerial() {
		MainActivity main = loginAnnWithWatchless();
		AddDeviceMd5Activity md5 = show(AddDeviceMd5Activity.class, new Intent(main, AddDeviceMd5Activity.class));
		md5.deviceNumEdit.setText("fedcba9876543210");
		click(md5, R.id.tv_title_right);
		AddDeviceInfoActivity info = next(AddDeviceInfoActivity.class);
		assertFalse(md5.isFinishing());
		info.elderDevice.performClick();
		info.nameEdit.setText("Grandpa");
		info.telEdit.setText("13900000002");
		click(info, R.id.tv_title_right);
		next(FriendListActivity.class);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("Grandpa", server.store().userBySn("FEDCBA9876543210").name());
		assertTrue(server.store().userBySn("FEDCBA9876543210").friends.containsKey(ann));
	}

	MainActivity loginAnnWithWatchless() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		return login("13800000001", "secret1");
	}

	@Test
	public void job2ThePageShowsTheWatchAndDeletesIt() {
		DeviceDetailActivity d = openDevice();
		waitFor("serial", () -> SN.equals(d.md5View.getText().toString()));
		click(d, R.id.delete_layout);
		clickPopupButton(d, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("the page to close", d::isFinishing);
		assertFalse(server.store().userBySn(SN).friends.containsKey(ann));
	}

	@Test
	public void job3ListenSendsTheCommand() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 2);
		waitFor("the command", () -> Devices.commands(server, SN).contains("listen"));
		waitFor("the popup", () -> d.getString(R.string.take_listen_command_app).equals(infoPopupText(d)));
	}

	@Test
	public void job4AlarmClockFromTheGridIsTextedToTheWatch() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 14);
		AlarmClockActivity clock = next(AlarmClockActivity.class);
		assertEquals(deviceId(), clock.guardianId);
		clock.alarmTimeText.setText("07:30");
		clock.alarmModeText.setText(d.getResources().getStringArray(R.array.alarm_mode)[0]);
		clock.frequencyText.setText("Mon");
		clock.weeks = "1|2";
		clock.alarmState = 1;
		clock.settingsChanged = true;
		click(clock, R.id.tv_title_right);
		waitFor("the SMS", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals("13900000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CLOCK#1#07:30#1|2", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void job6TheQrCardIsTheWatchsSerial() throws Exception {
		DeviceDetailActivity d = openDevice();
		click(d, R.id.qrcode_layout);
		assertNotNull(next(DeviceQRCodeActivity.class));
		String ak = SafeCloudApp.getMyLoginInfo().getCAk();
		try (InputStream in = new URL(server.base() + "qr/getDeviceQrCodeV2.action?ak=" + ak + "&optId=" + deviceId()).openStream()) {
			BufferedImage img = ImageIO.read(in);
			int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)));
			assertEquals("backey://" + SN, new QRCodeReader().decode(bitmap).getText());
		}
	}

	@Test
	public void job8CheckInHistory() {
		DeviceDetailActivity d = openDevice();
		Devices.signIn(server, SN, "0", "Checked in at school");
		click(d, R.id.sign_history_layout);
		SignHistoryActivity h = next(SignHistoryActivity.class);
		waitFor("the check-in", () -> h.items != null && h.items.size() == 1);
	}
}
