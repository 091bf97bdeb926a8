package com.lorroren.tiancai;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the server stand-in on a free port, points the app at it (the CONFIG_SERVER setting that
 * HomeClient reads) and drives the screens as a person would, letting the app's own threads and
 * the main looper run between steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected LocalServer server;
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	@Before
	public void startServer() throws Exception {
		// The app keeps its state in statics; each test starts as a fresh install would.
		ReflectionHelpers.setStaticField(PrefsUtils.class, "defaultPrefs", null);
		ReflectionHelpers.setStaticField(PrefsUtils.class, "dynamicPrefs", null);
		MainActivity.clearLoginInfo();
		TopBannerActivity.setIsVisitor(false);
		server = LocalServer.start(0);
		PrefsUtils.put("CONFIG_SERVER", server.base());
		// past the intro pages of a first start (ProfileTest shows them)
		PrefsUtils.putboolean(PrefsUtils.firstStartKey, false);
	}

	@After
	public void stopServer() {
		// nothing of this test's traffic may reach the next test's app: a request still on the
		// wire (its reply cut short when the server stops) is cancelled, so Volley drops its reply
		RequestManager.getRequestQueue().cancelAll(request -> true);
		RequestManager.getRequestQueue().stop();
		server.stop();
	}

	/** Runs the main looper (advancing its clock) until the condition holds, for at most 60 s. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the app starts an activity of the class, then creates and shows it. */
	protected <T extends Activity> T next(Class<T> cls) {
		final Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName() + " to start", () -> {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
					started[0] = intent;
					return true;
				}
			}
			return false;
		});
		return show(cls, started[0]);
	}

	protected <T extends Activity> T show(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Goes back from a screen shown by show() or next(): it finishes and stops, as Android would. */
	protected void back(Activity activity) {
		activity.onBackPressed();
		controllers.remove(activity).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the screen's info popup while it shows, else null. */
	protected String infoPopupText(Activity activity) {
		return popupText(activity, "infoPopup");
	}

	/** The text of one of TopBannerActivity's popups (infoPopup, leftInfoPopup, …) while it shows. */
	protected String popupText(Activity activity, String field) {
		PopupWindow popup = ReflectionHelpers.getField(activity, field);
		if (popup == null || !popup.isShowing()) {
			return null;
		}
		return ((TextView) popup.getContentView().findViewById(R.id.tv_info_popup)).getText().toString();
	}

	protected void clickPopupButton(Activity activity, String field, int id) {
		PopupWindow popup = ReflectionHelpers.getField(activity, field);
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers yes to the screen's two-button question. */
	protected void confirm(Activity activity) {
		waitFor("the question", () -> popupText(activity, "infoTwoBtnPopup") != null);
		clickPopupButton(activity, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
	}

	/** Swipes a row of the list open and taps its menu item, as a person's left swipe would. */
	protected void swipeMenu(SwipeMenuListView list, int row, int item) {
		waitFor("row " + row + "'s menu", () -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 2000);
			list.setSelection(row);
			list.smoothOpenMenu(row);
			return ReflectionHelpers.getField(list, "menuWindow") != null;
		});
		PopupWindow menu = ReflectionHelpers.getField(list, "menuWindow");
		((ViewGroup) menu.getContentView()).getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher, through the login page, to the home map. */
	protected MainActivity login(String phone, String password) {
		show(StartActivity.class, null);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, password);
		click(login, R.id.sign_in_button);
		return next(MainActivity.class);
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
