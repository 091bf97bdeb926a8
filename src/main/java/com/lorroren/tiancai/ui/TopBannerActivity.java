/*
 * Serves as the shared base for screens with a custom title bar. A subclass calls setActivityView
 * before this onCreate runs, so that onCreate inflates the layout and initViews binds the bar,
 * whose clicks go through onClick to the listeners given to setLeftClick and setRightClick. It
 * also owns a set of PopupWindows (info, two-button, left-info, edit, guide, progress, share,
 * emergency); each is built once and gets a fresh layout on every show, and most show and hide
 * steps are posted to the title bar's queue, so R.id.title_bar must exist in the content view.
 * Network calls go through the execute*Request methods, which stamp the static lastRequestTime
 * that addDevice and addGroup compare against the login time. Receivers registered in onCreate and
 * onStart pass alarm, location and emergency broadcasts to overridable hooks or to the emergency
 * banner.
 */
package com.lorroren.tiancai.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.AddDeviceMd5Activity;
import com.lorroren.tiancai.AlarmDisplayActivity;
import com.lorroren.tiancai.FriendConfirmActivity;
import com.lorroren.tiancai.GroupDetailActivity;
import com.lorroren.tiancai.LoginActivity;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.WebViewActivity;
import com.lorroren.tiancai.adapter.MessageListAdapter$ContactListViewHolder;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.http.ConfigPost;
import com.lorroren.tiancai.http.FileOSPost;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GetuiTransparentMessage;
import com.lorroren.tiancai.model.HasBondResponse;
import com.lorroren.tiancai.model.LoginResponse;
import com.lorroren.tiancai.utils.ActivityManager;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.EasyUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class TopBannerActivity extends ActionBarActivity implements OnClickListener, OnDateSetListener,
		OnTimeSetListener {

	/**
	 * Fetched in onCreate, so showMessageNotification depends on onCreate having run first.
	 */
	protected NotificationManager notificationManager;

	/**
	 * Platform name strings: menuClickListener passes one of them per tapped row to shareTo, which
	 * compares against them to choose title, URL and silent mode before handing the name to
	 * OnekeyShare.setPlatform.
	 */
	String sinaWeibo = "SinaWeibo";
	String wechat = "Wechat";
	String wechatMoments = "WechatMoments";
	String shortMessage = "ShortMessage";

	// -1还未初始化，0分享失败，1分享成功
	int shareResult = -1;
	/**
	 * Created lazily by showShareMenu and dismissed from menuClickListener and the root click, so
	 * those listeners rely on showShareMenu having built it first.
	 */
	PopupWindow sharePopup;

	/**
	 * Share outcomes may arrive off the UI thread, so each toast and popup hide is posted with
	 * runOnUiThread, while the shareResult write happens at once on the calling thread.
	 */
	public static class OneKeyShareCallback implements PlatformActionListener {

		final TopBannerActivity activity;

		public OneKeyShareCallback(TopBannerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.hideProgressPopup();
					SafeCloudApp.toast(R.string.share_canceled);
				}
			});
			// Cancel writes -1, the same value as "not initialized", so onResume sees no result to
			// consume.
			activity.shareResult = -1;
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap arg2) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.hideProgressPopup();
					SafeCloudApp.toast(R.string.share_succeed);
				}
			});
			// An action code of 3 leaves shareResult unchanged even though the success toast is
			// still shown.
			if (arg1 != 3)
				activity.shareResult = 1;
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.hideProgressPopup();
					SafeCloudApp.toast(R.string.share_canceled);
				}
			});
			arg2.printStackTrace();
			// 0 marks failure; onResume resets it to -1 on the next resume.
			activity.shareResult = 0;
		}
	}

	PopupWindow guidePopup;
	PopupWindow progressPopup;

	protected ImageView rightButton;

	/**
	 * Zero means no layout: onCreate then skips setContentView and initViews, and every title-bar
	 * field stays null until a subclass calls initViews itself.
	 */
	private int contentLayoutId = 0;

	/**
	 * Set by setLeftClick and setRightClick; while null, a tap on that side of the bar does
	 * nothing.
	 */
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;

	/**
	 * Each popup is paired with the view that its hide method checks: the hide runnable dismisses
	 * only when both are non-null, and the view is assigned each time the matching show method
	 * inflates its layout.
	 */
	PopupWindow infoPopup;
	View infoView;
	PopupWindow leftInfoPopup;
	View leftInfoView;
	PopupWindow infoTwoBtnPopup;
	View infoTwoBtnView;
	PopupWindow editPopup;
	View editView;

	/**
	 * Reused across banners by showEmergencyPopup, which can be triggered from onResume,
	 * alarmReceiver and RefreshReceiver.
	 */
	PopupWindow emergencyPopup;

	/**
	 * In initViews a non-zero titleResId takes priority over title; setActivityView is what sets
	 * the id.
	 */
	private int titleResId = 0;
	private String title;

	/**
	 * All three are set to this in onCreate and used by the anonymous listeners and popups; they
	 * are null before onCreate.
	 */
	public TopBannerActivity activity;
	public Activity context;
	protected Activity mContext;

	private ImageView leftButton;

	private TextView leftText;

	private TextView rightText;

	private TextView titleText;
	private EditText searchEdit;
	private ImageView triangle;
	private LinearLayout toggleLayout;
	private TextView toggleLeft, toggleRight;

	/**
	 * Created in onCreate at the current date and time with this activity as listener; subclasses
	 * that show them override onDateSet or onTimeSet.
	 */
	public DatePickerDialog datePicker;
	public TimePickerDialog timePicker;

	public long lastLoginTime;
	/**
	 * Static, so every screen shares it: each execute*Request call sets it to now, and addDevice
	 * and addGroup act on a state-1 response only when it is later than the stored login time.
	 */
	public static long lastRequestTime;

	/**
	 * Thin static pass-throughs to the application object, so subclasses can read login data
	 * without holding a reference to it.
	 */
	public static CacheUserInfo getMyInfo() {
		return SafeCloudApp.getMyInfo();
	}

	public static LoginResponse getMyLoginInfo() {
		return SafeCloudApp.getMyLoginInfo();
	}

	public static long getMyLoginTime() {
		return SafeCloudApp.getMyLoginTime();
	}

	/**
	 * The flag is static and therefore shared by all screens; onSaveInstanceState writes it into
	 * the bundle and onRestoreInstanceState reads it back, because a static field does not survive
	 * the process being recreated.
	 */
	public static boolean isVisitor() {
		return visitor;
	}

	public static void setIsVisitor(boolean isVisitor) {
		visitor = isVisitor;
	}

	/** 是否是游客 */
	private static boolean visitor = false;

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

	}

	/**
	 * Builds a ticker-only notification for an incoming chat message, but only while the app is in
	 * the foreground; otherwise it returns before touching the message.
	 */
	public void showMessageNotification(EMMessage message) {
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(
				getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

		String ticker = CommonUtils.getMessageDigest(message, this);
		String st = getResources().getString(R.string.expression);
		// For text messages, any two- or three-character token in square brackets is replaced by
		// the localized expression string, e.g. a ticker "hi [ab]" becomes "hi " followed by that
		// string.
		if (message != null && message.getType() == Type.TXT) {
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
		}

		String from = message.getFrom();
		// A sender id containing "hxid" has its first four characters dropped and the rest
		// upper-cased as the cache key, e.g. "hxidab12" looks up "AB12". A cached user is shown by
		// friend nickname, or by the name from getCName when the nickname is empty; an uncached
		// user starts a refresh and the raw id is shown this time.
		if (from.contains("hxid")) {
			CacheUserInfo ui = FileCache.getCacheUserInfo(from.substring(4).toUpperCase());
			if (ui != null) {
				from = TextUtils.isEmpty(ui.getFriendNickname()) ? ui.getCName() : ui.getFriendNickname();
			} else {
				SafeCloudApp.getmCache().refreshCacheUserInfo(from.substring(4).toUpperCase());
			}
		}

		builder.setTicker(from + ": " + ticker);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 11 matches the notification id used below, and FLAG_ONE_SHOT lets the
		// pending intent fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, intent, PendingIntent.FLAG_ONE_SHOT);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notificationManager.notify(11, notification);
		notificationManager.cancel(11);
	}

	/**
	 * The default error path logs, shows the network-error toast and hides the progress popup, so
	 * a spinner shown before the call does not stay up after a failure.
	 */
	public void executeFileRequest(String url, final HashMap params, Listener listener) {
		executeFileRequest(url, params, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_error);
				hideProgressPopup();
			}
		});
	}

	/**
	 * Wraps the given map in a FileOSPost, turns caching off and hands it to RequestManager with
	 * this activity as tag, which is what onStop's cancelAll refers to.
	 */
	protected void executeFileRequest(String url, final HashMap params, Listener listener, ErrorListener errorListener) {
		lastRequestTime = System.currentTimeMillis();
		FileOSPost request = new FileOSPost(url, listener, errorListener) {

			@Override
			protected Map getRequestParams() {
				return params;
			}
		};
		request.setShouldCache(false);
		RequestManager.addRequest(request, this);
	}

	/**
	 * Registered in onCreate and removed in onDestroy, so it fires even while the screen is
	 * stopped; showEmergencyPopup then does nothing unless emergency content is stored.
	 */
	private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			showEmergencyPopup();
		}
	};

	/**
	 * Hooks for subclasses: RefreshReceiver passes the parsed alarm and location lists here, and
	 * the base versions ignore them.
	 */
	protected void handleAlarms(List<ALARM_INFO> alarms) {

	}

	protected void handleLocations(List<ActiveTrackItem> alarms) {

	}

	/**
	 * Action that alarmReceiver listens for; it is public so senders can use the same string.
	 */
	public static String receiveAlarmAction = "com.snowball.sshome.receive_alarm";

	/**
	 * Looks the key up through the user cache and opens FriendConfirmActivity in "adddirectly"
	 * mode, or shows the request-error popup when the lookup returns null. It hides the progress
	 * popup in both cases, so a caller may show one before calling.
	 */
	public void addApp(String cak) {
		SafeCloudApp.getmCache().getCacheUserInfo(activity, cak, -1, new UserInfoListener<CacheUserInfo>() {

			@Override
			public void onResponse(CacheUserInfo info) {
				hideProgressPopup();
				if (info == null) {
					showInfoPopup(activity.getString(R.string.request_error), null);
				} else {
					Intent intent = new Intent(activity, FriendConfirmActivity.class);
					intent.putExtra("userInfo", JSON.toJSONString(info));
					intent.putExtra("type", "adddirectly");
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Checks the serial number with the server with caching off (mode 0) and branches on the
	 * response state. Its own error listener only logs and toasts, so unlike the default listener
	 * it leaves a progress popup showing.
	 */
	public void addDevice(final String sn, final boolean needToSelectGroup) {
		executeRequest("device/checkDevice.action", new ApiParams().with("sn", sn), 0, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if (response == null) {
					showInfoPopup(activity.getString(R.string.device_sn_error), null);
				} else {
					// State 0, or state 2 with a non-empty result, counts as an addable device;
					// e.g. state 2 with an empty result falls through to the serial-error popup.
					if (response.state == 0 || (response.state == 2 && !TextUtils.isEmpty(response.result))) {
						Intent intent = new Intent(activity, AddDeviceMd5Activity.class);
						intent.putExtra("deviceId", sn);
						if (needToSelectGroup) {
							intent.putExtra("needToSelectGroup", true);
						}
						startActivity(intent);
					} else if (response.state == 1) {
						// A state-1 response is acted on only if the last request was sent after
						// the stored login time; otherwise it is dropped with no message.
						if (lastRequestTime > getMyLoginTime()) {
							// Code 100 is a token timeout: the popup stays for 2 seconds, then
							// login info is cleared, the login screen opens and this screen
							// finishes.
							if (response.code == 100) {
								showInfoPopup(getString(R.string.token_timeout), null);

								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										MainActivity.clearLoginInfo();
										Intent intent = new Intent(getApplication(), LoginActivity.class);
										startActivity(intent);
										finish();
									}
								}, 2000);
							} else if (response.code == 302) {
								// Code 302 carries a JSON result parsed as HasBondResponse; its id
								// is looked up with mode 1 and, when found, the bound user's
								// confirmation screen opens, while a null lookup result shows
								// nothing beyond this toast.
								SafeCloudApp.toast(response.message);
								HasBondResponse hasBondResponse = JSONObject.parseObject(response.result,
										HasBondResponse.class);
								SafeCloudApp.getmCache().getCacheUserInfo(activity, hasBondResponse.getId(), 1,
										new UserInfoListener<CacheUserInfo>() {

											@Override
											public void onResponse(CacheUserInfo info) {
												if (info != null) {
													Intent intent = new Intent(activity, FriendConfirmActivity.class);
													intent.putExtra("userInfo", JSON.toJSONString(info));
													intent.putExtra("type", "adddirectly");
													startActivity(intent);
												}
											}
										});

							} else {
								SafeCloudApp.toast(response.message);
							}
						}
					} else {
						showInfoPopup(getString(R.string.device_sn_error), null);
					}
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_error);
			}
		});
	}

	/**
	 * Joins the shared group whose id is sent as tokenId, with caching off; this overload keeps
	 * the default error listener, so a network failure also hides the progress popup.
	 */
	public void addGroup(String groupId) {
		executeRequest("friendgroup/addShareGroup.action", new ApiParams().with("tokenId", groupId), 0,
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						if (response == null) {
							showInfoPopup(activity.getString(R.string.device_sn_error), null);
						} else {
							// States 0 and 2 both count as success: the server's message is shown,
							// group info is refreshed and, once that succeeds, a local broadcast
							// tells group-list screens to reload.
							if (response.state == 0 || response.state == 2) {
								showInfoPopup(response.message, null);
								SafeCloudApp.getmCache().refreshGroupInfo(new InitialListener<String>() {

									@Override
									public void onInitialFailed(String acc) {
										SafeCloudApp.toast(getString(R.string.get_user_info_failed));
									}

									@Override
									public void onInitialSucceed(String acc) {
										Intent intent = new Intent();
										intent.setAction("com.safecloud.sandbox.reloadGroupList");
										LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
									}
								});

							} else if (response.state == 1) {
								// Same login-time guard and token-timeout sequence as in
								// addDevice; any other code shows the server's message.
								if (lastRequestTime > getMyLoginTime()) {
									if (response.code == 100) {
										showInfoPopup(getString(R.string.token_timeout), null);

										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												MainActivity.clearLoginInfo();
												Intent intent = new Intent(getApplication(), LoginActivity.class);
												startActivity(intent);
												finish();
											}
										}, 2000);
									} else {
										showInfoPopup(response.message, null);
									}
								}
							} else {
								showInfoPopup(getString(R.string.request_error), null);
							}
						}
					}
				});
	}

	/**
	 * Registered on LocalBroadcastManager in onStart and removed in onStop, so only started
	 * screens get these updates. Alarm and location payloads arrive as JSON array strings in the
	 * extras and are parsed before the hooks receive them; "emergency" shows the banner.
	 */
	static class RefreshReceiver extends BroadcastReceiver {

		final TopBannerActivity activity;

		RefreshReceiver(TopBannerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.snowball.sshome.cache.AlarmRefresher.got_alarm_status".equals(action)) {
				String str = intent.getStringExtra("alarm");
				List<ALARM_INFO> alarms = JSONArray.parseArray(str, ALARM_INFO.class);
				activity.handleAlarms(alarms);
			} else if ("com.snowball.sshome.cache.LocationRefresher.got_location".equals(action)) {
				String str = intent.getStringExtra("location");
				List<ActiveTrackItem> locations = JSONArray.parseArray(str, ActiveTrackItem.class);
				activity.handleLocations(locations);
			} else if ("emergency".equals(action)) {
				activity.showEmergencyPopup();
			}
		}
	}

	private RefreshReceiver refreshReceiver;

	/**
	 * Binds the title-bar views inside the given root; every listed id must exist there, or the
	 * setOnClickListener calls below throw. Image and text on each side share onClick, which maps
	 * them to onLeftClick or onRightClick.
	 */
	protected void initViews(View textLayout) {
		leftButton = (ImageView) textLayout.findViewById(R.id.btn_title_left);
		leftText = (TextView) textLayout.findViewById(R.id.tv_title_left);
		rightButton = (ImageView) textLayout.findViewById(R.id.btn_title_right);
		rightText = (TextView) textLayout.findViewById(R.id.tv_title_right);
		titleText = (TextView) textLayout.findViewById(R.id.tv_title);
		triangle = (ImageView) textLayout.findViewById(R.id.tv_title_triangle);
		searchEdit = (EditText) textLayout.findViewById(R.id.et_title_middle);
		toggleLayout = (LinearLayout) textLayout.findViewById(R.id.ll_title_middle);
		toggleLeft = (TextView) textLayout.findViewById(R.id.tv_title_middle_left);
		toggleRight = (TextView) textLayout.findViewById(R.id.tv_title_middle_right);

		leftButton.setOnClickListener(this);
		leftText.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightText.setOnClickListener(this);

		if (titleResId != 0) {
			titleText.setText(titleResId);
		} else if (title != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Same pattern as executeFileRequest, but with ConfigPost; this class has no overload with a
	 * default error listener, so the caller always supplies one.
	 */
	protected void executeConfigRequest(String url, final HashMap params, Listener listener, ErrorListener errorListener) {
		lastRequestTime = System.currentTimeMillis();
		ConfigPost request = new ConfigPost(url, listener, errorListener) {

			@Override
			protected Map getRequestParams() {
				return params;
			}
		};
		request.setShouldCache(false);
		RequestManager.addRequest(request, this);
	}

	/**
	 * Subclasses may override this to handle the left side directly; the base version forwards to
	 * the listener set by setLeftClick.
	 */
	protected void onLeftClick(View v) {
		if (leftClickListener != null) {
			leftClickListener.onClick(v);
		}
	}

	protected void onRightClick(View v) {
		if (rightClickListener != null) {
			rightClickListener.onClick(v);
		}
	}

	/**
	 * Default error path: log, network-error toast, and hide the progress popup.
	 */
	public void executeRequest(String url, final HashMap params, int mode, Listener listener) {
		executeRequest(url, params, mode, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_error);
				hideProgressPopup();
			}
		});
	}

	public void executeRequest(String url, final HashMap params, int mode, Listener listener, ErrorListener errorListener) {
		lastRequestTime = System.currentTimeMillis();
		BackeyPost request = new BackeyPost(url, listener, errorListener) {

			@Override
			protected Map getRequestParams() {
				return params;
			}
		};
		// 0: no cache, 1: force refresh, 2: soft refresh
		if (mode == 0) {
			request.setShouldCache(false);
		} else if (mode == 1) {
			request.shouldForceRefresh(true);
		} else if (mode == 2) {
			request.shouldSoftRefresh(true);
		}
		// Any mode other than 0, 1 or 2 leaves the request's own cache settings unchanged.
		RequestManager.addRequest(request, this);
	}

	/**
	 * The base class has no list and returns null; screens with a list override it.
	 */
	public ListView getListView() {
		return null;
	}

	public EditText getSearchEdt() {
		return searchEdit;
	}

	/**
	 * Needs initViews to have run, since searchEdit is null before that.
	 */
	public String getSearchString() {
		return searchEdit.getText().toString();
	}

	public TextView getCenterTop() {
		return titleText;
	}

	public TextView getRightText() {
		return rightText;
	}

	public TextView getToggleLeftTitle() {
		return toggleLeft;
	}

	public TextView getToggleRightTitle() {
		return toggleRight;
	}

	/**
	 * Every hide method posts to the title bar's queue instead of dismissing at once, so a hide
	 * called right after a show runs after that show's posted runnable and actually closes it.
	 */
	public void hideEditPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (editPopup != null && editView != null) {
					editPopup.dismiss();
				}
			}
		});
	}

	/**
	 * The guide and progress hides check isShowing, while the info, edit and left-info hides check
	 * the paired view instead.
	 */
	public void hideGuidePopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (guidePopup != null && guidePopup.isShowing()) {
					guidePopup.dismiss();
				}
			}
		});
	}

	public void hideInfoPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (infoPopup != null && infoView != null) {
					infoPopup.dismiss();
				}
			}
		});
	}

	public void hideInfoTwoBtnPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (infoTwoBtnPopup != null && infoTwoBtnView != null) {
					infoTwoBtnPopup.dismiss();
				}
			}
		});
	}

	/**
	 * The hide methods for the bar's side controls use INVISIBLE so the bar keeps its layout;
	 * hideTriangle uses GONE.
	 */
	public void hideLeftButton() {
		leftButton.setVisibility(View.INVISIBLE);
	}

	public void hideLeftInfoPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (leftInfoPopup != null && leftInfoView != null) {
					leftInfoPopup.dismiss();
				}
			}
		});
	}

	public void hideLeftText() {
		leftText.setVisibility(View.INVISIBLE);
	}

	public void hideProgressPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (progressPopup != null && progressPopup.isShowing()) {
					progressPopup.dismiss();
				}
			}
		});
	}

	public void hideRightButton() {
		rightButton.setVisibility(View.INVISIBLE);
	}

	public void hideRightText() {
		rightText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Swaps the search field out for the title text; showSearch does the reverse with GONE, so the
	 * title frees its space there.
	 */
	public void hideSearch() {
		titleText.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.INVISIBLE);
	}

	public void hideTriangle() {
		triangle.setVisibility(View.GONE);
	}

	/**
	 * Only the four side controls are mapped here; other ids registered with this listener, such
	 * as the title layout from setTitltClick, reach no case unless a subclass overrides onClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
		case R.id.tv_title_left:
			onLeftClick(v);
			break;
		case R.id.btn_title_right:
		case R.id.tv_title_right:
			onRightClick(v);
			break;
		}
	}

	/**
	 * Registers the screen with ActivityManager, and if setActivityView set a layout, inflates it
	 * and binds the bar from body_root, which must be a RelativeLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		if (contentLayoutId != 0) {
			setContentView(contentLayoutId);
			initViews((RelativeLayout) findViewById(R.id.body_root));
		}
		activity = this;
		context = this;
		mContext = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		final Calendar calendar = Calendar.getInstance();
		timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);
		datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);

		// After recreation the fragment manager may bring back a picker shown under the tag
		// "datepicker" or "timepicker"; it gets this new instance as listener so the choice
		// reaches the live activity.
		if (savedInstanceState != null) {

			DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
			if (dpd != null) {
				dpd.setOnDateSetListener(this);
			}

			TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
			if (tpd != null) {
				tpd.setOnTimeSetListener(this);
			}

		}

		// Uses the system broadcast path, unlike RefreshReceiver, and is paired with the
		// unregister in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(receiveAlarmAction);
		registerReceiver(alarmReceiver, intentFilter);
	}

	/**
	 * Unregisters alarmReceiver and dismisses each popup that is showing, then drops it; a popup
	 * that exists but is hidden is kept. The screen is removed from ActivityManager last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(alarmReceiver);
		if (editPopup != null && editPopup.isShowing()) {
			editPopup.dismiss();
			editPopup = null;
		}
		if (infoTwoBtnPopup != null && infoTwoBtnPopup.isShowing()) {
			infoTwoBtnPopup.dismiss();
			infoTwoBtnPopup = null;
		}
		if (infoPopup != null && infoPopup.isShowing()) {
			infoPopup.dismiss();
			infoPopup = null;
		}
		if (leftInfoPopup != null && leftInfoPopup.isShowing()) {
			leftInfoPopup.dismiss();
			leftInfoPopup = null;
		}
		if (progressPopup != null && progressPopup.isShowing()) {
			progressPopup.dismiss();
			progressPopup = null;
		}
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
			guidePopup = null;
		}

		if (emergencyPopup != null && emergencyPopup.isShowing()) {
			emergencyPopup.dismiss();
			emergencyPopup = null;
		}
		ActivityManager.getInstance().removeActivity(this);
	}

	/**
	 * Only shareTo sets this, so onPause hides the progress popup only for a share in progress;
	 * spinners started elsewhere survive a pause.
	 */
	private boolean progressShowing = false;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Utils.hideInput(this);
		if (progressShowing) {
			hideProgressPopup();
			progressShowing = false;
		}
	}

	/**
	 * Restores the static visitor flag from the bundle and starts cache initialization again with
	 * no listener.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		visitor = savedInstanceState.getBoolean("isVisitor");
		SafeCloudApp.getmCache().init(null);
	}

	/**
	 * shareResult goes back to -1 after either outcome, and every resume checks for a stored
	 * emergency message.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (shareResult == 1) {
			shareResult = -1;
		} else if (shareResult == 0) {
			shareResult = -1;
		}

		showEmergencyPopup();
	}

	/**
	 * Needs both title_bar and body_root, so screens without them never show the banner. The
	 * posted work parses the stored emergency JSON and does nothing when it is empty.
	 */
	private void showEmergencyPopup() {
		if (findViewById(R.id.title_bar) == null) {
			return;
		}
		if (findViewById(R.id.body_root) == null) {
			return;
		}
		findViewById(R.id.title_bar).post(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(SafeCloudApp.getEmergencyContent())) {
					final GetuiTransparentMessage message = JSONObject.parseObject(SafeCloudApp.getEmergencyContent(),
							GetuiTransparentMessage.class);
					// The banner reuses the email push layout with its email line hidden, showing
					// only the message title.
					View layout = View.inflate(context, R.layout.email_push, null);

					layout.findViewById(R.id.tv_email).setVisibility(View.GONE);
					((TextView) layout.findViewById(R.id.tv_email_task)).setText(message.getTitle());

					layout.findViewById(R.id.iv_email_delete).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the stored content first keeps the banner from returning on
							// the next resume, whichever branch follows.
							SafeCloudApp.setEmergencyContent("");
							emergencyPopup.dismiss();
							// Message types are matched by substring in order and the first match
							// wins; e.g. a type "110_1" contains "10_1" and takes this
							// friend-request branch.
							if (message.getMessageType().contains("10_1")) {
								showProgressPopup();
								// The first '|' part of optId is the user key, and the full optId
								// goes on to FriendConfirmActivity; e.g. "AB|xyz" looks up "AB".
								final String optId = message.getOptId();
								String[] addStr = optId.split("\\|");
								SafeCloudApp.getmCache().getCacheUserInfo(activity, addStr[0], -1,
										new UserInfoListener<CacheUserInfo>() {

											@Override
											public void onResponse(CacheUserInfo info) {
												hideProgressPopup();
												if (info == null) {
													showInfoPopup(getString(R.string.request_error), null);
												} else {
													Intent intent = new Intent(activity, FriendConfirmActivity.class);
													intent.putExtra("userInfo", JSON.toJSONString(info));
													intent.putExtra("type", "addFriend");
													intent.putExtra("optId", optId);
													startActivity(intent);
												}
											}
										});
							} else if (message.getMessageType().contains("11_1")) {
								showProgressPopup();
								String[] addStr = message.getOptId().split("\\|");
								SafeCloudApp.getmCache().getCacheUserInfo(activity, addStr[0], -1,
										new UserInfoListener<CacheUserInfo>() {

											@Override
											public void onResponse(CacheUserInfo info) {
												hideProgressPopup();
												if (info == null) {
													showInfoPopup(getString(R.string.request_error), null);
												} else {
													Intent intent = new Intent(activity, FriendConfirmActivity.class);
													intent.putExtra("userInfo", JSON.toJSONString(info));
													intent.putExtra("type", "applySucceed");
													startActivity(intent);
												}
											}
										});
							} else if (message.getMessageType().contains("10_2")
									|| message.getMessageType().contains("12_2")
									|| message.getMessageType().contains("20_2")
									|| message.getMessageType().contains("30_2")) {
								// For these types optId is a group id: members open the group
								// detail with their host flag, and others see the message text
								// instead.
								final String optId = message.getOptId();

								if (Utils.isGroupMember(optId)) {
									Intent intent = new Intent(activity, GroupDetailActivity.class);
									intent.putExtra("groupId", optId);
									intent.putExtra("isGroupHost", Utils.isGroupHost(optId));
									startActivity(intent);

								} else {
									// The banner has no list row to take a title from: the message brings its own.
									showInfoPopup(message.getContent(), message.getTitle());
								}

							} else if (message.getMessageType().contains("100_3")
									|| message.getMessageType().contains("300_3")
									|| message.getMessageType().contains("400_3")
									|| message.getMessageType().contains("60_1")
									|| message.getMessageType().contains("500_3")) {

								// Alarm types pass the message fields unchanged to
								// AlarmDisplayActivity.
								Intent intent = new Intent(activity, AlarmDisplayActivity.class);
								intent.putExtra("userId", message.getOptId());
								intent.putExtra("alarmType", message.getMessageType());
								intent.putExtra("alarmContent", message.getContent());
								intent.putExtra("targetId", message.getApplyId());
								intent.putExtra("messageId", message.getMsgId());
								startActivity(intent);

							} else if (message.getMessageType().contains("200_3")
									|| message.getMessageType().contains("210_3")) {
								// 电子围栏
								String[] addStr = message.getOptId().split("\\|");

								// These types need optId to contain '|': e.g. "U1|F7" gives userId
								// "U1" and fenceId "F7".
								Intent intent = new Intent(activity, AlarmDisplayActivity.class);
								intent.putExtra("userId", addStr[0]);
								intent.putExtra("fenceId", addStr[1]);
								intent.putExtra("alarmType", message.getMessageType());
								intent.putExtra("alarmContent", message.getContent());
								intent.putExtra("targetId", message.getApplyId());
								intent.putExtra("messageId", message.getMsgId());
								startActivity(intent);
							} else if (message.getMessageType().contains("20_0")) {

								// A random float is appended as a query parameter, so each open
								// uses a distinct URL; ak is empty when no login info is stored.
								float result = new Random().nextFloat();
								Uri uri = Uri.parse(HomeClient.getBaseUrl()
										+ "msg.html?ak="
										+ (TopBannerActivity.getMyLoginInfo() == null ? "" : TopBannerActivity
												.getMyLoginInfo().getCAk()) + "&random=" + result);

								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
								startActivity(intent);
							} else if (message.getMessageType().contains("999_9")) {
								Intent intent = new Intent(activity, WebViewActivity.class);
								intent.putExtra("type", 1);
								intent.putExtra("content", message.getContent());
								startActivity(intent);

							} else if (message.getMessageType().equals("70_0")) {
								// "70_0" and "50_1" are tested with equals, an exact match, unlike
								// the substring tests above; "50_1" only closes the banner.
								startActivity(new Intent(activity, com.lorroren.tiancai.RemoteAudioDetailActivity.class).putExtra("userId", message.getApplyId())
										.putExtra("optId", message.getOptId()));
							} else if (message.getMessageType().equals("50_1")) {
								// Do nothing
							} else {
								// The banner has no list row to take a title from: the message brings its own.
								showInfoPopup(message.getContent(), message.getTitle());

							}

						}
					});

					// The popup is built only on the first call and reused afterwards, each time with
					// this message's banner (a banner still showing gives way to it).
					if (emergencyPopup == null) {
						emergencyPopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, true);
						emergencyPopup.setAnimationStyle(R.style.topToCenterAnimation);
						emergencyPopup.setFocusable(true);
						emergencyPopup.setBackgroundDrawable(new PaintDrawable(0x00000000));
						emergencyPopup.setOutsideTouchable(false);
					}
					emergencyPopup.dismiss();
					emergencyPopup.setContentView(layout);
					if (findViewById(R.id.body_root) != null) {
						// The show waits 200 ms and checks isFinishing again, since the screen may
						// close during the delay; update() below runs at once, before the delayed
						// show.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!isFinishing()) {
									emergencyPopup.showAsDropDown(findViewById(R.id.body_root));
								}
							}
						}, 200);
						if (!isFinishing()) {
							emergencyPopup.update();
						}
					}

				}
			}
		});
	}

	/**
	 * Persists the static visitor flag so onRestoreInstanceState can put it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isVisitor", visitor);
	}

	/**
	 * A new RefreshReceiver is created on each start, paired with the unregister in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.snowball.sshome.cache.AlarmRefresher.got_alarm_status");
		intentFilter.addAction("com.snowball.sshome.cache.LocationRefresher.got_location");
		intentFilter.addAction("emergency");
		refreshReceiver = new RefreshReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Cancels the requests that the execute*Request methods queued with this activity as tag, so a
	 * restarted screen has to issue them again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		RequestManager.cancelAll(this);
	}

	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

	}

	/**
	 * Must be called before this class's onCreate runs, e.g. in a subclass's onCreate before
	 * super.onCreate, because onCreate reads contentLayoutId; a titleId of 0 leaves the title text
	 * unset.
	 */
	public void setActivityView(int contentId, int titleId) {
		contentLayoutId = contentId;
		titleResId = titleId;
	}

	public void setLeftButtonImage(int resId) {
		leftButton.setImageResource(resId);
	}

	public void setLeftClick(View.OnClickListener click) {
		leftClickListener = click;
	}

	public void setLeftText(int resId) {
		leftText.setText(resId);
	}

	public void setLeftText(String left) {
		leftText.setText(left);
	}

	/**
	 * Turns clickability on or off for the left image and text together.
	 */
	public void setLefttClickable(boolean clickable) {
		leftText.setClickable(clickable);
		leftButton.setClickable(clickable);
	}

	public void setRightButtonImage(int resId) {
		rightButton.setImageResource(resId);
	}

	public void setRightClick(View.OnClickListener click) {
		rightClickListener = click;
	}

	public void setRightClickable(boolean clickable) {
		rightText.setClickable(clickable);
		rightButton.setClickable(clickable);
	}

	public void setRightText(int resId) {
		rightText.setText(resId);
	}

	/**
	 * colorId is a color resource id, resolved through getResources().
	 */
	public void setRightText(int resId, int colorId) {
		rightText.setText(resId);
		rightText.setTextColor(getResources().getColor(colorId));
	}

	public void setRightText(String right) {
		rightText.setText(right);
	}

	public void setRightText(String right, int colorId) {
		rightText.setText(right);
		rightText.setTextColor(getResources().getColor(colorId));
	}

	@Override
	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setTitle(SpannableStringBuilder text) {
		titleText.setText(text);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Sends title-layout clicks to onClick, which a subclass must extend to handle that id.
	 */
	public void setTitltClick() {
		findViewById(R.id.tv_title_layout).setOnClickListener(this);
	}

	/**
	 * The selected half gets white text and the other the focus color; both toggles need initViews
	 * to have run.
	 */
	public void setToggleLeft() {
		getToggleRightTitle().setSelected(false);
		getToggleRightTitle().setTextColor(getResources().getColor(R.color.focus_text_color));
		getToggleLeftTitle().setSelected(true);
		getToggleLeftTitle().setTextColor(getResources().getColor(R.color.white));
	}

	public void setToggleRight() {
		getToggleRightTitle().setSelected(true);
		getToggleRightTitle().setTextColor(getResources().getColor(R.color.white));
		getToggleLeftTitle().setSelected(false);
		getToggleLeftTitle().setTextColor(getResources().getColor(R.color.focus_text_color));
	}

	/**
	 * The sure button sends parentHandler a Message with what = msgId and a Bundle holding the
	 * typed text under "edittext" and position under "position", then hides. Tapping the
	 * background or cancel hides without sending anything.
	 */
	public void showEditPopup(final String titleStr, final Handler parentHandler, final int msgId, final int position) {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				View layout = View.inflate(context, R.layout.edit_popup, null);
				if (TextUtils.isEmpty(titleStr)) {
					((TextView) layout.findViewById(R.id.tv_info_popup_title)).setVisibility(View.GONE);

				} else {
					((TextView) layout.findViewById(R.id.tv_info_popup_title)).setText(titleStr);
				}
				editView = layout.findViewById(R.id.ll_editposition_popup);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideEditPopup();
					}
				});
				layout.findViewById(R.id.btn_two_btn_popup_cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideEditPopup();
					}
				});
				layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Message message = new Message();
						message.what = msgId;
						Bundle bundle = new Bundle();
						bundle.putString("edittext", ((EditText) editView.findViewById(R.id.et_editposition))
								.getText().toString());
						bundle.putInt("position", position);
						message.setData(bundle);
						parentHandler.sendMessage(message);
						hideEditPopup();

					}
				});
				// Built once, full screen over a half-transparent black background; later calls
				// only swap in the new layout.
				if (editPopup == null) {
					editPopup = new PopupWindow(context);
					editPopup.setAnimationStyle(R.style.centerToCenterAnimation);
					editPopup.setWidth(LayoutParams.MATCH_PARENT);
					editPopup.setHeight(LayoutParams.MATCH_PARENT);
					editPopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
					editPopup.setFocusable(true);
					editPopup.setOutsideTouchable(true);
				}
				editPopup.setContentView(layout);
				if (!isFinishing()) {
					editPopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
					editPopup.update();
				}
			}
		});
	}

	/**
	 * Not focusable and not outside-touchable, so only tapping the image closes it.
	 */
	public void showGuidePopup(final int imgResId) {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				View layout = View.inflate(context, R.layout.guide_pop, null);
				((ImageView) layout.findViewById(R.id.iv_guide_popup)).setImageResource(imgResId);
				((ImageView) layout.findViewById(R.id.iv_guide_popup)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideGuidePopup();
					}
				});
				if (guidePopup == null) {
					guidePopup = new PopupWindow(context);
					guidePopup.setAnimationStyle(R.style.fadeInAnimation);
					guidePopup.setWidth(LayoutParams.MATCH_PARENT);
					guidePopup.setHeight(LayoutParams.MATCH_PARENT);
					guidePopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
					guidePopup.setFocusable(false);
					guidePopup.setOutsideTouchable(false);
				}
				guidePopup.setContentView(layout);
				if (!isFinishing()) {
					guidePopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
					guidePopup.update();
				}
			}
		});
	}

	/**
	 * Defaults: no button listener, so the button just closes, and touchable.
	 */
	public void showInfoPopup(String str, String title) {
		showInfoPopup(str, title, null, true);
	}

	/**
	 * Empty str shows nothing. With a title, the text is title, a blank line, then the body, with
	 * the title colored blue; e.g. title "Hi" and str "ok" give "Hi\n\nok" with the span over
	 * characters 0 to 2.
	 */
	public void showInfoPopup(final String str, final String title, final OnClickListener listener, final boolean touchable) {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(str)) {
					final OnClickListener displayListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoPopup();
						}
					};
					View layout = View.inflate(context, R.layout.info_popup, null);
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
					if (!TextUtils.isEmpty(title)) {
						stringBuilder.append(title).append("\n\n").append(str);
						stringBuilder.setSpan(
								new ForegroundColorSpan(TopBannerActivity.this.getResources().getColor(R.color.blue)),
								0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						stringBuilder.append(str);
					}

					((TextView) layout.findViewById(R.id.tv_info_popup)).setText(stringBuilder);
					infoView = layout.findViewById(R.id.ll_info_popup);
					// When touchable, tapping the body closes the popup; when false, the body gets
					// no listener and focus and outside touch are switched off below.
					if (touchable) {
						infoView.setFocusable(touchable);
						infoView.setFocusableInTouchMode(touchable);
						infoView.setOnClickListener(displayListener);
					}
					if (listener == null) {
						layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(displayListener);
					} else {
						layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(listener);
					}
					if (infoPopup == null) {
						infoPopup = new PopupWindow(context);
						infoPopup.setAnimationStyle(R.style.centerToCenterAnimation);
						infoPopup.setWidth(LayoutParams.MATCH_PARENT);
						infoPopup.setHeight(LayoutParams.MATCH_PARENT);
						infoPopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
					}
					infoPopup.setContentView(layout);
					// The popup is reused, so focus and outside-touch settings are applied again
					// on every call.
					infoPopup.setFocusable(touchable);
					infoPopup.setOutsideTouchable(touchable);
					if (!isFinishing()) {
						infoPopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
						infoPopup.update();
					}
				}
			}
		});
	}

	/**
	 * Defaults: the left button just closes the popup, and it is touchable.
	 */
	public void showInfoTwoBtnPopup(String str, String title, OnClickListener rightClickListener) {
		showInfoTwoBtnPopup(str, title, null, rightClickListener, true);
	}

	public void showInfoTwoBtnPopup(final String str, final String title, final OnClickListener leftClickListener,
			final OnClickListener rightClickListener, final boolean touchable) {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(str)) {
					final OnClickListener displayListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
						}
					};
					View layout = View.inflate(context, R.layout.info_two_btn_popup, null);
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
					if (!TextUtils.isEmpty(title)) {
						stringBuilder.append(title).append("\n\n").append(str);
						stringBuilder.setSpan(
								new ForegroundColorSpan(TopBannerActivity.this.getResources().getColor(R.color.blue)),
								0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						stringBuilder.append(str);
					}
					((TextView) layout.findViewById(R.id.tv_info_popup)).setText(stringBuilder);
					infoTwoBtnView = layout.findViewById(R.id.ll_info_two_btn_popup);
					if (touchable) {
						infoTwoBtnView.setFocusable(touchable);
						infoTwoBtnView.setFocusableInTouchMode(touchable);
						infoTwoBtnView.setOnClickListener(displayListener);
					}
					if (leftClickListener == null) {
						layout.findViewById(R.id.btn_two_btn_popup_cancel).setOnClickListener(displayListener);
					} else {
						layout.findViewById(R.id.btn_two_btn_popup_cancel).setOnClickListener(leftClickListener);
					}
					// The right button always gets the caller's listener, so closing after a tap
					// is up to that listener, for example by calling hideInfoTwoBtnPopup.
					layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(rightClickListener);
					if (infoTwoBtnPopup == null) {
						infoTwoBtnPopup = new PopupWindow(context);
						infoTwoBtnPopup.setAnimationStyle(R.style.centerToCenterAnimation);
						infoTwoBtnPopup.setWidth(LayoutParams.MATCH_PARENT);
						infoTwoBtnPopup.setHeight(LayoutParams.MATCH_PARENT);
						infoTwoBtnPopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
					}
					infoTwoBtnPopup.setContentView(layout);
					infoTwoBtnPopup.setFocusable(touchable);
					infoTwoBtnPopup.setOutsideTouchable(touchable);
					if (!isFinishing()) {
						infoTwoBtnPopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
						infoTwoBtnPopup.update();
					}
				}
			}
		});
	}

	public void showLeftButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	public void showLeftInfoPopup(String str, String title) {
		showLeftInfoPopup(str, title, null, true);
	}

	/**
	 * Title and body go into separate views with no color span; the same empty-str and touchable
	 * rules as showInfoPopup apply.
	 */
	public void showLeftInfoPopup(final String str, final String title, final OnClickListener listener, final boolean touchable) {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(str)) {
					final OnClickListener displayListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							hideLeftInfoPopup();
						}
					};
					View layout = View.inflate(context, R.layout.left_info_popup, null);
					((TextView) layout.findViewById(R.id.tv_info_popup_title)).setText(title);
					((TextView) layout.findViewById(R.id.tv_info_popup)).setText(str);
					leftInfoView = layout.findViewById(R.id.ll_info_popup);
					if (touchable) {
						leftInfoView.setFocusable(touchable);
						leftInfoView.setFocusableInTouchMode(touchable);
						leftInfoView.setOnClickListener(displayListener);
					}

					if (listener == null) {
						layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(displayListener);
					} else {
						layout.findViewById(R.id.btn_info_popup_sure).setOnClickListener(listener);
					}
					if (leftInfoPopup == null) {
						leftInfoPopup = new PopupWindow(context);
						leftInfoPopup.setAnimationStyle(R.style.centerToCenterAnimation);
						leftInfoPopup.setWidth(LayoutParams.MATCH_PARENT);
						leftInfoPopup.setHeight(LayoutParams.MATCH_PARENT);
						leftInfoPopup.setBackgroundDrawable(new PaintDrawable(0x80000000));
					}
					leftInfoPopup.setContentView(layout);
					leftInfoPopup.setFocusable(touchable);
					leftInfoPopup.setOutsideTouchable(touchable);
					if (!isFinishing()) {
						leftInfoPopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
						leftInfoPopup.update();
					}

				}
			}
		});
	}

	public void showLeftText() {
		leftText.setVisibility(View.VISIBLE);
	}

	/**
	 * A transparent, non-focusable overlay that inflates a new spinner layout each call;
	 * hideProgressPopup posts to the same queue, so a show followed by a hide ends hidden.
	 */
	public void showProgressPopup() {
		findViewById(R.id.title_bar).post(new Runnable() {
			@Override
			public void run() {
				View layout = View.inflate(context, R.layout.progress_popup, null);
				if (progressPopup == null) {
					progressPopup = new PopupWindow(context);
					progressPopup.setAnimationStyle(R.style.fadeInAnimation);
					progressPopup.setWidth(LayoutParams.MATCH_PARENT);
					progressPopup.setHeight(LayoutParams.MATCH_PARENT);
					progressPopup.setBackgroundDrawable(new PaintDrawable(0x00000000));
					progressPopup.setFocusable(false);
					progressPopup.setOutsideTouchable(false);
				}
				progressPopup.setContentView(layout);
				if (!isFinishing()) {
					progressPopup.showAtLocation(findViewById(R.id.title_bar), Gravity.CENTER_VERTICAL, 0, 0);
					progressPopup.update();
				}
			}
		});
	}

	public void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	public void showRightText() {
		rightText.setVisibility(View.VISIBLE);
	}

	public void showSearch() {
		titleText.setVisibility(View.GONE);
		searchEdit.setVisibility(View.VISIBLE);
	}

	private String shareId;
	private String shareImageUrl;
	private String shareTitle, shareText;

	/**
	 * Returns without showing anything if the id, title or text is empty; an empty image URL is
	 * stored as null so shareTo uses its default image. Unlike the other popups, it is shown
	 * straight away rather than posted.
	 */
	public void showShareMenu(String shareId, String shareImageUrl, String shareTitle, String shareText) {
		if (TextUtils.isEmpty(shareId) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareText)) {
			return;
		}
		this.shareId = shareId;
		this.shareTitle = shareTitle;
		this.shareText = shareText;
		if (TextUtils.isEmpty(shareImageUrl)) {
			this.shareImageUrl = null;
		} else {
			this.shareImageUrl = shareImageUrl;
		}
		View view = View.inflate(context, R.layout.share_pop, null);
		RelativeLayout wechatLayout = (RelativeLayout) view.findViewById(R.id.rl_share_wechat);
		RelativeLayout momentsLayout = (RelativeLayout) view.findViewById(R.id.rl_share_moments);
		RelativeLayout shortMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_share_short_message);
		RelativeLayout weiboLayout = (RelativeLayout) view.findViewById(R.id.rl_share_weibo);
		View lineSinaWeibo = view.findViewById(R.id.view_line_vertical_share_sinaweibo);
		// The separator line next to the weibo row is hidden.
		lineSinaWeibo.setVisibility(View.INVISIBLE);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_share_cancel);

		wechatLayout.setOnClickListener(menuClickListener);
		momentsLayout.setOnClickListener(menuClickListener);
		shortMessageLayout.setOnClickListener(menuClickListener);
		weiboLayout.setOnClickListener(menuClickListener);
		cancelBtn.setOnClickListener(menuClickListener);
		// Taps on the backdrop around the menu rows dismiss the menu.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
			}
		});

		if (sharePopup == null) {
			sharePopup = new PopupWindow(this);
			sharePopup.setAnimationStyle(R.style.fadeInAnimation1);
			sharePopup.setWidth(LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(LayoutParams.MATCH_PARENT);
			sharePopup.setBackgroundDrawable(new PaintDrawable(0xc0000000));
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
		}
		sharePopup.setContentView(view);
		if (!isFinishing()) {
			sharePopup.showAtLocation(findViewById(R.id.title_bar), Gravity.BOTTOM, 0, 0);
			sharePopup.update();
		}

	}

	/**
	 * Each platform row starts the share and then dismisses the menu; cancel only dismisses.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share_cancel:
				sharePopup.dismiss();
				break;
			case R.id.rl_share_wechat:
				shareTo(wechat);
				sharePopup.dismiss();
				break;
			case R.id.rl_share_moments:
				shareTo(wechatMoments);
				sharePopup.dismiss();
				break;
			case R.id.rl_share_short_message:
				shareTo(shortMessage);
				sharePopup.dismiss();
				break;
			case R.id.rl_share_weibo:
				shareTo(sinaWeibo);
				sharePopup.dismiss();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds the share URL as the share base plus shareId. The text starts as the body, a newline
	 * and the URL; the two chat platforms replace it with the plain body and set title and URL
	 * separately, while the other two share silently with the URL kept in the text.
	 */
	private void shareTo(String platform) {
		if (TextUtils.isEmpty(shareId)) {
			SafeCloudApp.toast("tokenId=null");
			return;
		}
		showProgressPopup();
		// Lets onPause hide this spinner if the user leaves for the share screen.
		progressShowing = true;
		String shareUrl = HomeClient.getShareUrl() + shareId;
		OnekeyShare oneKeyShare = new OnekeyShare();

		oneKeyShare.setText(shareText + "\n" + shareUrl);

		// With no image URL a fixed default image is used; otherwise the image base URL plus a 100
		// by 100 size suffix from Utils.addLitSuffix.
		if (TextUtils.isEmpty(shareImageUrl)) {
			oneKeyShare.setImageUrl("http://share.example/icon.png");
		} else {
			oneKeyShare.setImageUrl(HomeClient.getImageUrl() + Utils.addLitSuffix(shareImageUrl, 100, 100));
		}
		if (platform.equals(wechat) || platform.equals(wechatMoments)) {
			oneKeyShare.setTitle(shareTitle);
			oneKeyShare.setText(shareText);
			oneKeyShare.setUrl(shareUrl);
		} else {
			if (platform.equals(sinaWeibo) || platform.equals(shortMessage)) {
				oneKeyShare.setSilent(true);
				oneKeyShare.setText(shareText + "\n" + shareUrl);
				oneKeyShare.disableSSOWhenAuthorize();
			}
		}
		oneKeyShare.setCallback(new OneKeyShareCallback(this));
		oneKeyShare.setPlatform(platform);
		oneKeyShare.show(this);
	}

	/**
	 * Replaces the title with the two-part toggle; a screen using it calls setToggleLeft or
	 * setToggleRight to mark the selected half.
	 */
	public void showToggle() {
		titleText.setVisibility(View.GONE);
		toggleLayout.setVisibility(View.VISIBLE);
	}

	public void showTriangle() {
		triangle.setVisibility(View.VISIBLE);
	}

	public void showTriangle(int resId) {
		triangle.setVisibility(View.VISIBLE);
		triangle.setImageResource(resId);
	}

}
