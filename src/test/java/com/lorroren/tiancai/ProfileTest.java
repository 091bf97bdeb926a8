/*
 * Exercises the profile, account and app-level screens against the local server: editing personal
 * info, changing the avatar, phone and password, hiding from maps, the QR card, visitor
 * registration, feedback, the web pages, the upgrade download, the crash screen, the first-start
 * guide and the app lock. Most tests start from menu(), which registers Ann and logs her in and
 * sets the field me that later assertions compare against. Robolectric does not carry a finished
 * activity's result back or perform downloads itself, so giveBack and the upgrade test do that
 * work by hand. nextIntent drains the started-activity queue to find system intents, and get
 * fetches server pages over HTTP.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import localserver.Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ProfileTest extends AppTestBase {
	/**
	 * Ann's server user id, set by menu(); tests that do not call menu() leave it null.
	 */
	private String me;

	private MenuActivity menu() {
		me = server.addUser("13800000001", "secret1", "Ann");
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		return next(MenuActivity.class);
	}

	private PersonalInfoActivity myInfo(MenuActivity menu) {
		// Waits until the cached own info belongs to me before opening personal info.
		waitFor("my info cached", () -> me.equals(TopBannerActivity.getMyInfo().getId()));
		click(menu, R.id.act_my_info);
		return next(PersonalInfoActivity.class);
	}

	/** Hands what a finished screen set back to the screen that started it for a result. */
	private void giveBack(Activity from, Activity to) {
		waitFor(from.getClass().getSimpleName() + " to finish", from::isFinishing);
		// Delivers the finished activity's result code and data to the starting activity, with the
		// finished one's intent passed as the request it answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		waitFor("result handled", () -> true);
	}

	private Intent nextIntent(Predicate<Intent> p) {
		// A one-element array lets the lambda hand back what it found, since a lambda can only use
		// effectively final locals.
		final Intent[] found = new Intent[1];
		waitFor("an intent", () -> {
			Intent i;
			// Drains the queue of started activities; intents that do not match are taken off the
			// queue and dropped, so a later call will not see them.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (p.test(i)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static String url(Activity a, int webViewId) {
		// The last URL the WebView was told to load, as Robolectric's shadow records it.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	// job 1
	@Test
	public void editMyProfileSavesItAndTheScreenShowsIt() {
		MenuActivity menu = menu();
		PersonalInfoActivity info = myInfo(menu);
		type(info, R.id.et_name, "Anna");
		click(info, R.id.rb_female);
		type(info, R.id.tv_birthday, "1990-01-05");
		type(info, R.id.et_address, "1 Main St");
		type(info, R.id.et_fa_name, "Bob");
		type(info, R.id.et_fa_tel, "13900000009");
		// The region picker is confirmed without choosing, so its default district is what comes
		// back, shown as its three names and stored as cAd.
		click(info, R.id.rl_address);
		AddrSpinActivity area = next(AddrSpinActivity.class);
		waitFor("districts", () -> area.districtList != null);
		click(area, R.id.btn_area_ok);
		giveBack(area, info);
		assertEquals("Guangdong Guangzhou Liwan", ((TextView) info.findViewById(R.id.tv_region)).getText().toString());
		click(info, R.id.tv_title_right);
		waitFor("saved", info::isFinishing);
		assertEquals("Anna", server.userInfo(me).getString("cName"));
		// Picking female is expected to store guaGender as "2".
		assertEquals("2", server.userInfo(me).getString("guaGender"));
		assertEquals("440103", server.userInfo(me).getString("cAd"));

		// The personal info screen is opened again only after the cached own info carries the new
		// name, so it shows the saved data.
		waitFor("cache refreshed", () -> "Anna".equals(TopBannerActivity.getMyInfo().getCName()));
		PersonalInfoActivity again = myInfo(menu);
		assertEquals("Anna", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("1990-01-05", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
		assertEquals("Guangdong Guangzhou Liwan", ((TextView) again.findViewById(R.id.tv_region)).getText().toString());
		assertEquals("13900000009", ((TextView) again.findViewById(R.id.et_fa_tel)).getText().toString());
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_female)).isChecked());
	}

	// job 2
	@Test
	public void aNewAvatarIsCroppedUploadedAndStored() throws Exception {
		// A 300 by 300 red JPEG is written where the gallery is pointed, so a real image file
		// exists to crop.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.jpg");
		photo.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registers a media provider whose query returns one row holding that file's path for any
		// URI, so the gallery finds exactly this photo.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { photo.getPath() });
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity info = myInfo(menu());
		click(info, R.id.rl_change_avatar);
		ImageGalleryActivity gallery = next(ImageGalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// The grid is expected to hold 2 cells, and the photo is picked at position 1.
		waitFor("photos listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 1);
		giveBack(gallery, info);
		ImageCropActivity crop = next(ImageCropActivity.class);
		// The crop view keeps its ImageView in a private field, read by reflection; cropping waits
		// until the photo is drawn in it.
		waitFor("photo shown", () -> ((ImageView) ReflectionHelpers.getField(crop.cropImageView, "mImageView")).getDrawable() != null);
		click(crop, R.id.ll_crop);
		giveBack(crop, info);
		// The avatar key is set once the upload is stored; the file under that key must exist and
		// the cached own info must carry the same key.
		waitFor("avatar stored", () -> !server.userInfo(me).getString("cAvatar").isEmpty());
		String key = server.userInfo(me).getString("cAvatar");
		assertNotNull(server.file(key));
		waitFor("avatar cached", () -> key.equals(TopBannerActivity.getMyInfo().getCAvatar()));
	}

	// job 3
	@Test
	public void aNewLoginPhoneAndPasswordAreUsedByTheNextLogin() {
		PersonalInfoActivity info = myInfo(menu());
		click(info, R.id.rl_mobile);
		ChangeMobileNumActivity mobile = next(ChangeMobileNumActivity.class);
		type(mobile, R.id.et_phone, "13700000007");
		click(mobile, R.id.tv_passcode);
		// The verify code is read from the server, which records each code it sends.
		waitFor("verify code", () -> server.lastVerifyCode("13700000007") != null);
		type(mobile, R.id.et_verity_code, server.lastVerifyCode("13700000007"));
		type(mobile, R.id.et_password, "secret1");
		click(mobile, R.id.btn_confirm);
		waitFor("changed", () -> infoPopupText(mobile) != null);
		clickPopupButton(mobile, "infoPopup", R.id.btn_info_popup_sure);
		// The new number shows on the personal info screen only after the change screen's result
		// is handed back.
		giveBack(mobile, info);
		assertEquals("13700000007", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

		click(info, R.id.rl_password);
		ModifyPwdActivity pwd = next(ModifyPwdActivity.class);
		type(pwd, R.id.edt_old_pwd, "secret1");
		type(pwd, R.id.edt_pwd, "other2");
		type(pwd, R.id.edt_pwd2, "other2");
		click(pwd, R.id.tv_title_right);
		waitFor("password changed", () -> infoPopupText(pwd) != null);

		// Login info is cleared so the next login goes through the login page with the new phone
		// and the new password.
		MainActivity.clearLoginInfo();
		assertNotNull(login("13700000007", "other2"));
	}

	// job 4
	@Test
	public void iCanHideMyselfFromOthersMaps() {
		PersonalInfoActivity info = myInfo(menu());
		click(info, R.id.tb_visible);
		// Each click on the toggle flips iShowFlag: 1 hides Ann from others' maps and 2 shows her
		// again; the cached own info follows the server.
		waitFor("hidden", () -> server.userInfo(me).getIntValue("iShowFlag") == 1);
		assertEquals(1, TopBannerActivity.getMyInfo().getIShowFlag());
		click(info, R.id.tb_visible);
		waitFor("shown", () -> server.userInfo(me).getIntValue("iShowFlag") == 2);
	}

	// job 5
	@Test
	public void myQrCardShowsACodeOfMyCardLink() throws Exception {
		MenuActivity menu = menu();
		click(menu, R.id.act_my_qrcode);
		MyQRCodeActivity qr = next(MyQRCodeActivity.class);
		assertEquals("Ann", ((TextView) qr.findViewById(R.id.txtName)).getText().toString());
		waitFor("code shown", () -> ((ImageView) qr.findViewById(R.id.imgBarcode)).getDrawable() != null);
		// The QR image is fetched the way the screen fetches it, keyed by the login info's ak, so
		// its content can be decoded with ZXing and checked.
		byte[] png = get(server.base() + "qr/getMyQrCodeV2.action?ak=" + SafeCloudApp.getMyLoginInfo().getCAk());
		java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
		int[] rgb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(img.getWidth(), img.getHeight(), rgb)))).getText();
		// The code holds the share link to Ann's card: type 1 and her user id.
		assertEquals(server.base() + "share/?type=1&id=" + me, text);
	}

	// job 6
	@Test
	public void aVisitorBecomesAMember() {
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.btn_visitor_login);
		MainActivity main = next(MainActivity.class);
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_info);
		// A visitor opening personal info is asked to register first; confirming opens the
		// registration screen.
		clickPopupButton(menu, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		VisitorCompleteActivity complete = next(VisitorCompleteActivity.class);
		type(complete, R.id.edit_phone, "13600000006");
		click(complete, R.id.tv_get_code);
		waitFor("verify code", () -> server.lastVerifyCode("13600000006") != null);
		type(complete, R.id.edit_code, server.lastVerifyCode("13600000006"));
		type(complete, R.id.edit_user_name, "Cai");
		type(complete, R.id.edit_password, "pass33");
		type(complete, R.id.edit_confirm_password, "pass33");
		click(complete, R.id.check_agree);
		click(complete, R.id.btn_complete);
		// Finishing the registration screen is the sign that the server registered the visitor;
		// the app then leaves visitor mode and saves the new phone as the login name.
		waitFor("registered", complete::isFinishing);
		assertEquals(false, TopBannerActivity.isVisitor());
		assertEquals("13600000006", PrefsUtils.getLoginedName());
		assertEquals("Cai", server.userInfo(server.userId("13600000006")).getString("cName"));
	}

	// job 7
	@Test
	public void feedbackIsSentAndThankedAndTheServiceLineCanBeCalled() {
		MenuActivity menu = menu();
		click(menu, R.id.act_my_feedback);
		FeedbackActivity feedback = next(FeedbackActivity.class);
		// Choosing this feedback type is expected to send feedbackType "2".
		click(feedback, R.id.btnLocFail);
		type(feedback, R.id.text, "The map is slow");
		click(feedback, R.id.tv_title_right);
		waitFor("thanks", () -> infoPopupText(feedback) != null);
		assertEquals(feedback.getString(R.string.thanks_for_your_valuable_advice), infoPopupText(feedback));
		assertEquals("The map is slow", Profile.received(server, "feedback").get(0).getString("content"));
		assertEquals("2", Profile.received(server, "feedback").get(0).getString("feedbackType"));

		click(feedback, R.id.customer_service);
		clickPopupButton(feedback, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		// Calling the service line goes through a confirm popup, then a call intent to the service
		// number.
		Intent call = nextIntent(i -> Intent.ACTION_CALL.equals(i.getAction()));
		assertEquals("tel:4000000000", call.getDataString());
	}

	// job 8
	@Test
	public void aboutHelpAgreementAndMessagePagesShowTheirPages() throws Exception {
		MenuActivity menu = menu();
		click(menu, R.id.act_my_about);
		AboutActivity about = next(AboutActivity.class);
		assertEquals("file:///android_asset/about/index.html", url(about, R.id.webview));
		// Opening the asset and closing it at once checks that the page the WebView loads exists
		// in the app's assets.
		about.getAssets().open("about/index.html").close();

		click(menu, R.id.act_my_readme);
		ReadmeActivity readme = next(ReadmeActivity.class);
		assertTrue(url(readme, R.id.webView).startsWith(server.base()));
		// The help page is served by the local server and must contain a phone link.
		assertTrue(new String(get(url(readme, R.id.webView)), "UTF-8").contains("tel:"));

		ProtocolWebActivity protocol = show(ProtocolWebActivity.class, null);
		assertTrue(url(protocol, R.id.webView).startsWith(server.base()));
		get(url(protocol, R.id.webView));

		VolunteerProActivity volunteer = show(VolunteerProActivity.class, null);
		assertEquals("file:///android_asset/Backey.htm", url(volunteer, R.id.wv_content));
		volunteer.getAssets().open("Backey.htm").close();

		WebViewActivity web = show(WebViewActivity.class, new Intent().putExtra("type", 1).putExtra("content", "<p>Hi</p>"));
		// With type 1 the screen loads the content extra as HTML data instead of a URL.
		assertEquals("<p>Hi</p>", shadowOf((WebView) web.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL().data);
	}

	/** Ann logs in with version 4 on offer and takes the offer: the upgrade screen it opens. */
	private UpgradeActivity acceptTheUpgrade() {
		// The server offers version 4, and the test expects the app to show an upgrade popup with
		// the description text after login.
		server.setSetting("versioncode", "400");
		server.setSetting("version", "4.0.0");
		server.setSetting("description", "Version 4 is out");
		server.addUser("13800000001", "secret1", "Ann");
		MainActivity main = login("13800000001", "secret1");
		waitFor("upgrade popup", () -> "Version 4 is out".equals(popupText(main, "leftInfoPopup")));
		// download ids restart at 1 in each test, and an earlier test's upgrade screen may still poll id 1
		((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(server.base())));
		clickPopupButton(main, "leftInfoPopup", R.id.btn_info_popup_sure);
		return next(UpgradeActivity.class);
	}

	// job 9
	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		byte[] apk = "new version".getBytes("UTF-8");
		server.putFile("app.apk", apk);
		UpgradeActivity upgrade = acceptTheUpgrade();

		// the system's download service: fetch the file to the requested place
		DownloadManager dm = (DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE);
		// The test plays the download service: it finds the screen's request by its id, writes the
		// file fetched from the request's URI to the request's destination, then marks it
		// successful.
		DownloadManager.Request request = shadowOf(dm).getRequest(upgrade.downloadId);
		Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), get(shadowOf(request).getUri().toString()));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// A finished download is expected to lead to a view intent with the APK MIME type pointing
		// at the downloaded file.
		Intent install = nextIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The file sits in the photo cache directory, named ssHome plus the offered version plus
		// .apk.
		assertEquals(new File(Utils.photoCacheDir, "ssHome4.0.0.apk"), new File(install.getData().getPath()));
	}

	@Test
	public void aRunningUpgradeDownloadIsCancelledByItsButton() {
		UpgradeActivity upgrade = acceptTheUpgrade();
		DownloadManager dm = (DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE);
		assertNotNull(shadowOf(dm).getRequest(upgrade.downloadId));
		// While the download runs, the install button asks whether to cancel; confirming finishes
		// the screen and removes the request.
		click(upgrade, R.id.btn_install);
		waitFor("the question", () -> upgrade.getString(R.string.to_upgrade_cancel).equals(infoPopupText(upgrade)));
		clickPopupButton(upgrade, "infoPopup", R.id.btn_info_popup_sure);
		assertTrue(upgrade.isFinishing());
		assertNull(shadowOf(dm).getRequest(upgrade.downloadId));
	}

	// job 10
	@Test
	public void theCrashScreenSendsTheLogAndRestartsTheApp() {
		// The stack trace is passed under the extra key of the crash library the screen reads.
		show(CustomErrorActivity.class, new Intent().putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE",
				"java.lang.IllegalStateException: boom"));
		// The crash screen is expected to restart the app at StartActivity and send the log as a
		// crashLog message.
		assertNotNull(next(StartActivity.class));
		waitFor("crash log", () -> Profile.received(server, "crashLog").size() == 1);
		assertEquals("java.lang.IllegalStateException: boom", Profile.received(server, "crashLog").get(0).getString("content"));
	}

	// job 11
	@Test
	public void theFirstStartShowsTheIntroPagesThenTheLogin() {
		// Setting the first-start flag makes StartActivity open the intro pages before the login
		// page.
		PrefsUtils.putboolean(PrefsUtils.firstStartKey, true);
		show(StartActivity.class, null);
		GuideActivity guide = next(GuideActivity.class);
		// the button shows on the last intro page only
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.tour_image_pager)).setCurrentItem(2);
		click(guide, R.id.button);
		assertNotNull(next(LoginActivity.class));
		// After the intro, the first-start flag is stored as false, so later starts skip the
		// intro.
		assertEquals(false, PrefsUtils.getboolean(PrefsUtils.firstStartKey, true));
	}

	// ---- faults ----

	@Test
	public void anEmptyNameIsNotSaved() {
		PersonalInfoActivity info = myInfo(menu());
		// An empty name stops the save with a popup, so the address typed with it is not stored
		// and cAddr stays empty.
		type(info, R.id.et_name, "");
		type(info, R.id.et_address, "2 Side St");
		click(info, R.id.tv_title_right);
		assertEquals(info.getString(R.string.str_name_cannot_empty), infoPopupText(info));
		assertEquals("", server.userInfo(me).getString("cAddr"));
	}

	@Test
	public void aWrongPasswordOrTakenNumberKeepsTheLoginPhone() {
		server.addUser("13700000007", "x1234", "Taken");
		PersonalInfoActivity info = myInfo(menu());
		click(info, R.id.rl_mobile);
		ChangeMobileNumActivity mobile = next(ChangeMobileNumActivity.class);
		type(mobile, R.id.et_phone, "13700000007");
		// A number that is already registered is refused when the code is requested, before any
		// code is sent.
		click(mobile, R.id.tv_passcode);
		waitFor("refused", () -> infoPopupText(mobile) != null);
		assertEquals("This number is already registered", infoPopupText(mobile));
		// The popup is hidden so the next popup text is read fresh.
		mobile.hideInfoPopup();
		type(mobile, R.id.et_phone, "13700000008");
		click(mobile, R.id.tv_passcode);
		waitFor("verify code", () -> server.lastVerifyCode("13700000008") != null);
		type(mobile, R.id.et_verity_code, server.lastVerifyCode("13700000008"));
		type(mobile, R.id.et_password, "wrong");
		click(mobile, R.id.btn_confirm);
		waitFor("refused", () -> "Wrong password".equals(infoPopupText(mobile)));
		// After the wrong password the saved login name and the server's phone-to-user mapping
		// both stay as before.
		assertEquals("13800000001", PrefsUtils.getLoginedName());
		assertEquals(me, server.userId("13800000001"));
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		MenuActivity menu = menu();
		click(menu, R.id.act_my_feedback);
		FeedbackActivity feedback = next(FeedbackActivity.class);
		// Sending with no text shows a popup, and the server receives no feedback.
		click(feedback, R.id.tv_title_right);
		assertNotNull(infoPopupText(feedback));
		assertEquals(0, Profile.received(server, "feedback").size());
	}

	@Test
	public void aLockedAppDoesNotLogInByItself() {
		server.addUser("13800000001", "secret1", "Ann");
		PrefsUtils.setLoginedName("13800000001");
		PrefsUtils.setLoginedPwd("secret1");
		// With the lock flag set, saved credentials do not log in on start: the login page opens
		// and no login info is loaded.
		PrefsUtils.putboolean(PrefsUtils.lockKey, true);
		show(StartActivity.class, null);
		assertNotNull(next(LoginActivity.class));
		assertEquals(null, SafeCloudApp.getMyLoginInfo());
	}
}
