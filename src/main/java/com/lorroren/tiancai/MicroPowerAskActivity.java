/*
 * Lets the user ask nearby volunteers for help: pick a volunteer tag, then send typed text or a
 * press-and-hold voice clip, which is first uploaded to Qiniu storage. requestHelp posts the
 * request held in the static seekHelpSource with location and radius, and retries with a doubled
 * radius while nobody is reached. Once someone is reached, the screen enters help mode. A
 * background thread posts a tick to the static uiHandler every second, and handleMessage counts
 * remainingSeconds down and polls the server every five seconds. When a volunteer accepts, the
 * activity opens a chat with them, logging in to the chat service first if needed, and finishes.
 * The map shows the user's own marker and the volunteer positions delivered to handleLocations.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.adapter.GridVolunteerTagsAdapter;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.MicroAskResponse;
import com.lorroren.tiancai.model.MicroPowerAnswer;
import com.lorroren.tiancai.model.VolunteerTag;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.GetMarkersIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.easemob.util.VoiceRecorder;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MicroPowerAskActivity extends TopBannerActivity implements
		Callback, InfoWindowAdapter, OnMarkerClickListener {

	/**
	 * Only posts MSG_UPDATE_COUNTER about once a second. The decrement happens in handleMessage
	 * and only while countingDown is true, so this thread keeps ticking for the activity's whole
	 * life, in or out of help mode.
	 */
	public static class CountDownThread implements Runnable {

		/**
		 * Static, so it is shared by every instance: onCreate sets it true and onDestroy sets it
		 * false.
		 */
		static boolean running = true;

		@Override
		public void run() {
			// The identity check stops an old thread even if a new activity has already set
			// running back to true. onDestroy nulls countDownThread, and onCreate then starts a
			// fresh thread, so the old one exits on its next check.
			while (running && countDownThread == Thread.currentThread()) {
				try {
					Message msg = new Message();
					msg.what = MSG_UPDATE_COUNTER;
					uiHandler.sendMessage(msg);
					// Interrupts and other exceptions are swallowed, so the loop ends only when
					// running goes false or this thread is no longer countDownThread.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Drives press-and-hold recording. Down starts recording with a 30-second auto-stop. Move
	 * above the view's top edge switches the hint to release-to-cancel. Up either discards the
	 * clip or asks handleMessage to stop and send it. Any other action, such as a cancel,
	 * discards.
	 */
	static class PressToSpeakListen implements OnTouchListener {

		final MicroPowerAskActivity activity;

		PressToSpeakListen(MicroPowerAskActivity activity) {
			this.activity = activity;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false from ACTION_DOWN declines the gesture, so this listener receives
				// no further events for it.
				if (!CommonUtils.isExitsSdcard()) {
					String st4 = activity.getResources().getString(
							R.string.Send_voice_need_sdcard_support);
					Toast.makeText(activity.activity, st4, Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				try {
					v.setPressed(true);
					// wakeLock is created in onResume, so it exists before any touch. It is
					// released on up, on failure and in onPause.
					activity.wakeLock.acquire();
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener
								.stopPlayVoice();
					// The current millisecond time becomes the recording's name passed to
					// startRecording.
					activity.recordName = System.currentTimeMillis() + "";
					activity.recordingContainer.setVisibility(View.VISIBLE);
					activity.recordingHint
							.setText(activity
									.getString(R.string.move_up_to_cancel));
					activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
					activity.voiceRecorder.startRecording(null,
							activity.recordName,
							activity.getApplicationContext());
					// Caps a clip at 30 seconds: if the finger is still down, this delayed message
					// stops and sends the clip. Each discard path removes it again.
					uiHandler.sendEmptyMessageDelayed(MSG_STOP_VOICE_RECORDER,
							30 * 1000);
				} catch (Exception e) {
					// Undoes every step taken above: unpresses the view, releases the lock,
					// discards the clip, drops the pending auto-stop and hides the overlay.
					e.printStackTrace();
					v.setPressed(false);
					if (activity.wakeLock.isHeld())
						activity.wakeLock.release();
					if (activity.voiceRecorder != null) {
						activity.voiceRecorder.discardRecording();
						uiHandler.removeMessages(MSG_STOP_VOICE_RECORDER);
					}
					activity.recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(activity.activity,
							R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				// getY is relative to the view, so a negative value means the finger was lifted
				// above its top edge, which cancels the clip.
				if (event.getY() < 0) {
					// discard the recorded audio.
					activity.voiceRecorder.discardRecording();
					uiHandler.removeMessages(MSG_STOP_VOICE_RECORDER);
				} else {
					// stop recording and send voice file
					if (activity.voiceRecorder.isRecording()) {
						// Stop-and-send goes through the same message as the 30-second cap, so
						// both paths share one handler branch. It is sent only while the recorder
						// still reports recording.
						uiHandler.sendEmptyMessage(MSG_STOP_VOICE_RECORDER);
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < 0) {
					activity.recordingHint.setText(activity
							.getString(R.string.release_to_cancel));
					activity.recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					activity.recordingHint
							.setText(activity
									.getString(R.string.move_up_to_cancel));
					activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			default:
				// Reached for ACTION_CANCEL and any other action. The clip is thrown away rather
				// than sent.
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				if (activity.voiceRecorder != null) {
					activity.voiceRecorder.discardRecording();
					uiHandler.removeMessages(MSG_STOP_VOICE_RECORDER);
				}
				return false;
			}
		}
	}

	/**
	 * Holds the parameters of the current help request, plus the help id and push count returned
	 * by the server. One static instance is shared by shareTo, sendVoiceHelp, requestHelp,
	 * retryHelp, polling and cancel.
	 */
	static class SeekHelpSource {

		private String content;
		private String id;
		private double lon;
		private double lat;
		private int radius;
		private String traitId;
		private int voiceTime;
		private int contentType;
		private int pushNum;

		/**
		 * Leaves voiceTime and contentType untouched; both request builders set them again right
		 * after clearing. A null content afterwards makes retryHelp give up.
		 */
		public void clear() {
			this.id = null;
			this.content = null;
			this.traitId = null;
			this.radius = 0;
			this.lon = 0;
			this.lat = 0;
			this.pushNum = 0;
		}

		public String getContent() {
			return content;
		}

		public int getContentType() {
			return contentType;
		}

		public String getId() {
			return id;
		}

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public int getPushNum() {
			return pushNum;
		}

		public int getRadius() {
			return radius;
		}

		public String getTraitId() {
			return traitId;
		}

		public int getVoiceTime() {
			return voiceTime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setContentType(int contentType) {
			this.contentType = contentType;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setPushNum(int pushNum) {
			this.pushNum = pushNum;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public void setTraitId(String traitId) {
			this.traitId = traitId;
		}

		public void setVoiceTime(int voiceTime) {
			this.voiceTime = voiceTime;
		}

	}

	/**
	 * Message codes for uiHandler. A tick decrements the counter. Start and stop flip countingDown
	 * on the handler's turn. The last code stops the recorder and sends the clip.
	 */
	private static final int MSG_UPDATE_COUNTER = 1;
	private static final int MSG_TIMER_START = 2;
	private static final int MSG_TIMER_STOP = 3;
	private static final int MSG_STOP_VOICE_RECORDER = 4;
	MapView mapView = null;
	AMap aMap;
	/**
	 * Static, so it outlives the activity instance. Cancel uses its id, and retryHelp reads its
	 * content and radius.
	 */
	static SeekHelpSource seekHelpSource = new SeekHelpSource();
	/**
	 * myLocation is in the map's GCJ-02 coordinates and is used for markers and the camera.
	 * myLocationWgs is its WGS-84 form, which is what the help request sends.
	 */
	private LatLng myLocation;
	LatLng myLocationWgs;
	Marker myMarker;
	/**
	 * Set by the onMapLoaded listeners. The zoom buttons and camera moves check it before
	 * animating.
	 */
	boolean mapLoaded;

	/**
	 * These fields are filled by ButterKnife.inject in onCreate and must not be touched before
	 * that call.
	 */
	@InjectView(R.id.llSendRequest)
	LinearLayout sendRequestLayout;

	@InjectView(R.id.rlListening)
	RelativeLayout listeningLayout;

	@InjectView(R.id.txtCountDown)
	TextView countDownText;

	@InjectView(R.id.txtDesReceiver)
	TextView receiverText;

	@InjectView(R.id.gridTag)
	GridView tagGrid;

	@InjectView(R.id.llEdit)
	LinearLayout editLayout;

	VoiceRecorder voiceRecorder;

	@InjectView(R.id.btnSetModeVoice)
	Button setModeVoiceButton;

	@InjectView(R.id.btnSetModeKeyboard)
	Button setModeKeyboardButton;

	@InjectView(R.id.btnPressToSpeak)
	LinearLayout pressToSpeakView;

	@InjectView(R.id.rlEditTextLayout)
	RelativeLayout editTextLayout;

	@InjectView(R.id.mEditTextContent)
	PasteEditText contentEditText;

	@InjectView(R.id.btnSend)
	Button sendButton;

	@InjectView(R.id.recordingContainer)
	View recordingContainer;

	@InjectView(R.id.recordingHint)
	TextView recordingHint;

	@InjectView(R.id.imgZoomIn)
	ImageView zoomInImage;

	@InjectView(R.id.imgZoomOut)
	ImageView zoomOutImage;

	@InjectView(R.id.imgVolunteer)
	ImageView volunteerImage;

	/**
	 * 剩余等待时间
	 */
	private int remainingSeconds = SafeCloudApp.getWaitingForHelpTime();

	/**
	 * 正在倒计时
	 */
	private boolean countingDown = false;

	/**
	 * 志愿者位置列表
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * 是寻求帮助模式
	 */
	private boolean inHelpMode;

	/**
	 * 倒计时线程
	 */
	private static Thread countDownThread;

	/**
	 * 处理倒计时和录音消息的handler
	 */
	static Handler uiHandler;

	/**
	 * voice volume icon
	 */
	static ImageView signalImage;
	/**
	 * 界面图片的信号类型
	 */
	static Drawable[] signalDrawables;

	/**
	 * 更新界面UI
	 */
	private static Handler voiceHandler = new Handler() {
		// msg.what is used directly as an index into the 14 frames built in initViews, so
		// VoiceRecorder must send levels 0 to 13. The null check skips updates once onDestroy has
		// cleared the image.
		public void handleMessage(android.os.Message msg) {
			// 切换msg切换图片
			if (signalImage != null) {
				signalImage.setImageDrawable(signalDrawables[msg.what]);
			}
		}
	};

	/**
	 * A new lock is made on every onResume and is null before the first one.
	 */
	WakeLock wakeLock;

	/**
	 * 录音文件名
	 */
	String recordName;

	/**
	 * Null until loadTraitTypes succeeds. The selected tag is the one whose IDefaultFlag is 1.
	 */
	List<VolunteerTag> volunteerTags;
	GridVolunteerTagsAdapter tagsAdapter;
	private boolean unused = false;

	/**
	 * Turns off the map's built-in buttons because the zoom images in onClick replace them, and
	 * routes info windows to getInfoWindow. The map, listeners and settings are set up only once,
	 * while aMap is still null.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng latLng) {
					// Tapping the map hides the user's own info window. myMarker is created in
					// addMyMarker during onResume.
					myMarker.hideInfoWindow();
				}
			});
			// On the first load, moves the camera to the last saved location at zoom 18.
			// addMyMarker and zoomToMarkers install their own load listeners through the same
			// setter while the map is not yet loaded.
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											PrefsUtils.getMyLastLocation(),
											18f));
						}
					}
				}
			});
			aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}

				@Override
				public void onCameraChangeFinish(CameraPosition position) {
					// Exact float equality works when the buttons were used, because onClick
					// clamps to exactly the max or min. For example, with a max of 19, a zoom of
					// 18.5 plus 1 is clamped to 19, and zoom-in is then disabled.
					if (position.zoom == aMap.getMaxZoomLevel()) {
						zoomInImage.setEnabled(false);
						zoomOutImage.setEnabled(true);
					} else if (position.zoom == aMap.getMinZoomLevel()) {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(false);
					} else {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * 开始寻求帮助
	 * 
	 * @param content
	 */
	private void shareTo(String content) {
		// the selected tag id
		String tagId = null;
		// Takes the first tag with flag 1; the grid click handler keeps at most one flag set.
		// volunteerTags stays null until loadTraitTypes has loaded it.
		for (VolunteerTag tag : volunteerTags != null ? volunteerTags
				: new ArrayList<VolunteerTag>()) {
			if (tag.getIDefaultFlag() == 1) {
				tagId = tag.getId();
				break;
			}
		}
		// With no tag selected, the user is only prompted and nothing is sent.
		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.please_select_volunteer_tag), null);
		} else {
			// Builds a text request: content type 1, voice time 0, starting radius 1000, which
			// retryHelp doubles when nobody is reached.
			seekHelpSource.clear();
			seekHelpSource.setContent(content);
			seekHelpSource.setLat(myLocationWgs.latitude);
			seekHelpSource.setLon(myLocationWgs.longitude);
			seekHelpSource.setRadius(1000);
			seekHelpSource.setTraitId(tagId);
			seekHelpSource.setVoiceTime(0);
			seekHelpSource.setContentType(1);
			requestHelp();
			Utils.hideInput(this);
		}
	}

	/**
	 * 上传录音并发起求助
	 * 
	 * @param filePath
	 * @param length
	 */
	private void sendVoiceHelp(final String filePath, final int length) {
		// the selected tag id
		String tagId = null;
		// The tag lookup matches shareTo. After it, three steps are chained: fetch an upload
		// token, upload the file to Qiniu under a generated key, then request help with that key
		// as the content.
		for (VolunteerTag tag : volunteerTags) {
			if (tag.getIDefaultFlag() == 1) {
				tagId = tag.getId();
				break;
			}
		}
		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.please_select_volunteer_tag), null);
		} else {
			final String finalTagId = tagId;
			executeFileRequest("qnUpload/getToken.action", new ApiParams(),
			// the response listener
					new Listener<APIResult>() {
						@Override
						public void onResponse(APIResult result) {
							// A null result means the request failed. State 1 with code 100 and a
							// request newer than the login forces a re-login after 2 seconds.
							// State 0 shows the server message. Any other state is success, with
							// the token in result.
							if (result == null) {
								showInfoPopup(
										getString(R.string.operation_failure),
										null);
							} else if (result.state == 1) {
								if (lastRequestTime > getMyLoginTime()
										&& result.code == 100) {
									showInfoPopup(
											getString(R.string.login_old_version),
											null);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(
													getApplication(),
													LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}, 2000);
								}
							} else if (result.state == 0) {
								showInfoPopup(result.message, null);
							} else {
								String uploadToken = result.result;
								Date date = new Date(System.currentTimeMillis());
								Random random = new Random();
								// The key is a 12-hour timestamp prefix, then eight zero-padded
								// digits from nextInt(99999999), which ranges from 0 to 99999998,
								// then .amr. For example, a random value of 42 gives 00000042.amr
								// after the prefix.
								String key = Utils.getStringDate(
										"yyyy-MM-dd-hh-mm-ss-", date)
										+ String.format("%08d",
												random.nextInt(99999999))
										+ ".amr";
								UploadManager uploadManager = new UploadManager();
								uploadManager.put(filePath, key, uploadToken,
										new UpCompletionHandler() {
											@Override
											public void complete(
													String key,
													ResponseInfo info,
													org.json.JSONObject response) {
												// A failed upload shows a popup and sends no help
												// request.
												if (!info.isOK()) {
													showInfoPopup(
															getString(R.string.operation_failure),
															null);
													return;
												}
												// For a voice request, the content is the uploaded
												// key, the content type is 2 and the voice time is
												// the recorded length.
												seekHelpSource.clear();
												seekHelpSource.setContent(key);
												seekHelpSource
														.setLat(myLocationWgs.latitude);
												seekHelpSource
														.setLon(myLocationWgs.longitude);
												seekHelpSource.setRadius(1000);
												seekHelpSource
														.setTraitId(finalTagId);
												seekHelpSource
														.setVoiceTime(length);
												seekHelpSource
														.setContentType(2);
												requestHelp();
											}
										}, null);
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSend:
			shareTo(contentEditText.getText().toString());
			break;
		case R.id.imgZoomIn:
			if (mapLoaded) {
				// Steps one zoom level around the current centre, clamped to the map's range. For
				// example, a zoom of 18.6 with a max of 19 goes to 19, not 19.6.
				float zoom = aMap.getCameraPosition().zoom + 1;
				if (zoom > aMap.getMaxZoomLevel()) {
					zoom = aMap.getMaxZoomLevel();
				}
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						aMap.getCameraPosition().target, zoom));
			}
			break;
		case R.id.imgZoomOut:
			if (mapLoaded) {
				// For example, a zoom of 3.5 with a min of 3 would give 2.5, which is clamped to
				// 3.
				float zoom = aMap.getCameraPosition().zoom - 1;
				if (zoom < aMap.getMinZoomLevel()) {
					zoom = aMap.getMinZoomLevel();
				}
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						aMap.getCameraPosition().target, zoom));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.micro_help_ask, R.string.microPowerAsk);
		super.onCreate(savedInstanceState);
		// Resets the static flag that an earlier instance's onDestroy set to false.
		CountDownThread.running = true;
		// At most one thread is started here. If an older thread is still referenced, it is kept
		// instead.
		if (countDownThread == null) {
			countDownThread = new Thread(new CountDownThread());
			countDownThread.start();
		}
		// Must come before initViews and the handler setup, which use the injected views.
		ButterKnife.inject(this);
		uiHandler = new Handler(this);

		myLocation = PrefsUtils.getMyLastLocation();
		// The WGS-84 copy is what shareTo and sendVoiceHelp send to the server.
		myLocationWgs = Utils.gcj02ToWgs84(myLocation);

		initMap(savedInstanceState);
		initViews();
	}

	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		if (SafeCloudApp.getVolunteerAvatar() != null) {
			Picasso.with(this)
					.load(HomeClient.getImageUrl()
							+ SafeCloudApp.getVolunteerAvatar())
					.placeholder(R.drawable.defaut_click).error(R.drawable.defaut_click)
					.into(volunteerImage);
		}
		setRightText(R.string.cancel, R.color.maineColor);
		setRightClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmCancel();
			}
		});

		// signalImage and signalDrawables are static so that the static voiceHandler can reach
		// them. The 14 frames cover volume levels 0 to 13.
		signalImage = (ImageView) findViewById(R.id.signalImage);
		signalDrawables = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };

		tagGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps at most one tag selected: every flag is cleared, then the tapped position
				// is set. Taps before the tags load are ignored.
				if (volunteerTags != null) {
					// clear old tag selection
					for (VolunteerTag tag : volunteerTags) {
						tag.setIDefaultFlag(0);
					}
					volunteerTags.get(position).setIDefaultFlag(1);
					tagsAdapter.notifyDataSetChanged();
				}
			}
		});
		pressToSpeakView
				.setOnTouchListener(new PressToSpeakListen(MicroPowerAskActivity.this));
		// The recorder reports volume levels to voiceHandler, which swaps the signal frames.
		voiceRecorder = new VoiceRecorder(voiceHandler);
		// The waiting panel stays hidden until enterHelpMode shows it.
		listeningLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// While a request is being answered, back asks for confirmation instead of leaving.
		if (inHelpMode) {
			confirmCancel();
		} else {
			super.onBackPressed();
		}
	}

	final void confirmCancel() {
		// On confirm, leaves help mode, finishes, and tells the server to cancel the request held
		// in seekHelpSource. The cancel response is ignored.
		showInfoTwoBtnPopup(getString(R.string.canel_help_ask_prompt), null,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						exitHelpMode();
						finish();
						executeRequest(
								"microPower/cancelHelp.action",
								new ApiParams().with("helpId",
										seekHelpSource.getId()), 0,
								new Listener<APIResult>() {
									@Override
									public void onResponse(APIResult response) {
									}
								});
					}
				});
	}

	private void addMyMarker() {
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.position_g);
		int width = drawable.getIntrinsicWidth();
		// Intrinsic sizes are -1 for drawables without one, and Bitmap.createBitmap rejects zero
		// or negative sizes, so each side is raised to at least 1.
		width = width > 0 ? width : 1;
		int height = drawable.getIntrinsicHeight();
		height = height > 0 ? height : 1;
		// onResume calls this each time, so the old marker is removed first to keep a single own
		// marker.
		if (myMarker != null) {
			if (myMarker.isInfoWindowShown()) {
				myMarker.hideInfoWindow();
			}
			myMarker.remove();
			myMarker = null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		MarkerOptions markerOptions = new MarkerOptions()
				.anchor(0.5f, 1)
				.position(myLocation)
				.title(getMyInfo().getCName())
				.snippet(PrefsUtils.getAddress())
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.perspective(true).draggable(false);
		// The marker is anchored at its bottom centre, so the pin's tip sits on myLocation.
		myMarker = aMap.addMarker(markerOptions);
		if (mapLoaded) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18f));
		} else {
			// Before the map loads, the camera move waits in a load listener that centres on the
			// marker at zoom 18.
			aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											myMarker.getPosition(),
											18f));
						}
					}
				}
			});
		}
		// The icon's width is used for both sides of the requested thumbnail. The rounded avatar
		// is then given to GetMarkerIcon together with myMarker.
		if (!TextUtils.isEmpty(getMyInfo().getCAvatar())) {
			Picasso.with(this)
					.load(HomeClient.getImageUrl()
							+ Utils.addLitSuffix(getMyInfo().getCAvatar(),
									width, width))
					.transform(new AvatarTransformer(this, 5, "A"))
					.into(new GetMarkerIcon(getMyInfo().getId(), myMarker));
		}
	}

	private void loadTraitTypes() {
		// Runs on every onResume and replaces the list and adapter with every flag set to 0, so
		// any earlier tag selection is lost on resume.
		executeRequest("traitType/findTraitTypeList.action", new ApiParams(),
				-1, // the response listener
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						if (result == null) {
							SafeCloudApp.toast(R.string.operation_failure);
						} else if (result.state == 1) {
							showInfoPopup(result.message, null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else {
							SafeCloudApp.toast(result.message);
							volunteerTags = JSONArray.parseArray(result.result,
									VolunteerTag.class);
							for (VolunteerTag tag : volunteerTags) {
								tag.setIDefaultFlag(0);
							}
							tagsAdapter = new GridVolunteerTagsAdapter(activity,
									volunteerTags);
							tagGrid.setAdapter(tagsAdapter);
						}
					}
				});
	}

	/**
	 * 请求帮助
	 */
	final void requestHelp() {
		// Sends whatever seekHelpSource holds. On success, it stores the help id and push count,
		// refreshes the location status of the reached guardians, then calls enterHelpMode. That
		// call retries with a wider radius when the push count is 0.
		showProgressPopup();
		executeRequest(
				"microPower/seekHelp.action",
				new ApiParams()
						.with("content", seekHelpSource.getContent())
						.with("lon", seekHelpSource.getLon())
						.with("lat", seekHelpSource.getLat())
						.with("radius", seekHelpSource.getRadius())
						.with("traitId", seekHelpSource.getTraitId())
						.with("voiceTime", seekHelpSource.getVoiceTime())
						.with("contentType", seekHelpSource.getContentType()),
				0,
				// the response listener
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						hideProgressPopup();
						if (result == null) {
							SafeCloudApp.toast(R.string.operation_failure);
						} else if (result.state == 1) {
							showInfoPopup(result.message, null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else {
							MicroAskResponse helpResponse = JSONObject
									.parseObject(result.result,
											MicroAskResponse.class);
							seekHelpSource.setId(helpResponse.getHelpId());
							seekHelpSource.setPushNum(helpResponse.getPushNum());
							if (helpResponse.getPushNum() > 0) {
								// guardianIds is comma-separated. For example, "a,b" becomes the
								// list [a, b].
								String[] ids = helpResponse.getGuardianIds()
										.split(",");
								List<String> idList = new ArrayList<String>();
								for (int i = 0; i < ids.length; i++) {
									idList.add(ids[i]);
								}
								new LocationRefresher().refreshLocationStatus(
										activity, idList);
							}
							enterHelpMode();
						}
					}
				});
	}

	final void enterHelpMode() {
		// A push count of 0 means nobody was reached, so the request is widened instead of waited
		// on.
		if (seekHelpSource.getPushNum() == 0) {
			retryHelp();
		} else {
			inHelpMode = true;
			sendRequestLayout.setVisibility(View.INVISIBLE);
			listeningLayout.setVisibility(View.VISIBLE);
			receiverText.setText(getString(R.string.desReceiverText,
					seekHelpSource.getPushNum()));
			showRightText();
			hideLeftButton();
			startCountDown();
		}
	}

	final void exitHelpMode() {
		inHelpMode = false;
		sendRequestLayout.setVisibility(View.VISIBLE);
		listeningLayout.setVisibility(View.GONE);
		showLeftButton();
		hideRightText();
		stopCountDown();
	}

	final void retryHelp() {
		// The radius doubles from 1000 to 2000, 4000 and 8000, so at most four requests are made.
		// After a request at 8000 still reaches nobody, the no-volunteer popup closes the screen.
		// A cleared content also stops the retries.
		if (seekHelpSource.getContent() == null
				|| seekHelpSource.getRadius() >= 8000) {
			showInfoPopup(getString(R.string.NoVolunteerText), null,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}, false);
		} else {
			seekHelpSource.setRadius(seekHelpSource.getRadius() * 2);
			requestHelp();
		}
	}

	private void pollHelpStatus() {

		// Called from handleMessage every five seconds during the countdown. Only an answer with
		// state 1, meaning accepted, changes anything here.
		executeRequest(
				"microPower/seekHelpListener.action",
				new ApiParams().with("helpId", seekHelpSource.getId()), 0,
				// the response listener
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						if (result == null) {
							SafeCloudApp.toast(R.string.operation_failure);
						} else if (result.state == 1) {
							showInfoPopup(result.message, null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else {
							final MicroPowerAnswer answer = JSONObject
									.parseObject(result.result,
											MicroPowerAnswer.class);
							if (answer.getState() == 1) {
								stopCountDown();
								final User user = new User();
								user.setUsername(answer.getEasemobId());
								user.setAvatar(answer.getcAvatar());
								user.setNick(answer.getcName());
								// Stores the volunteer under their chat id with their name and
								// avatar, before the chat screen is opened for that id.
								SafeCloudApp.getInstance().getContactList().put(answer.getEasemobId(), user);
								if (EMChatManager.getInstance().isConnected()) {
									startActivity(new Intent(activity, EaseChatActivity.class).putExtra("chatType", 1).putExtra("userId",
											answer.getEasemobId()));
								}else{
									// Without stored chat credentials, it shows a login failure
									// and returns before finish, so the screen stays open.
									if (TextUtils.isEmpty(SafeCloudApp
											.getInstance().getUserName())
											|| TextUtils.isEmpty(SafeCloudApp
													.getInstance().getPassword())) {
										showInfoPopup(getString(R.string.loginFailed), null);
										return;
									}
									EMChatManager.getInstance().login(
											SafeCloudApp.getInstance().getUserName(),
											SafeCloudApp.getInstance().getPassword(),
											new EMCallBack() {
												@Override
												public void onError(int code, final String message) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															hideProgressPopup();
															Toast.makeText(
																	getApplicationContext(),
																	getString(R.string.Login_failed)
																			+ message,
																	Toast.LENGTH_SHORT).show();
														}
													});
												}
												
												@Override
												public void onProgress(int progress, String status) {
												}
												
												@Override
												public void onSuccess() {
													// A failed nickname update is only logged. The chat
													// screen still opens.
													if (!EMChatManager.getInstance().updateCurrentUserNick(SafeCloudApp.defaultText.trim())) {
														Log.e("LoginActivity", "update current user nick fail");
													}
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															startActivity(new Intent(activity, EaseChatActivity.class).putExtra("chatType", 1).putExtra("userId",
																	answer.getEasemobId()));
														}
													});
												}
											});
								}
								// Runs right after the chat screen is started or the login call is
								// issued, without waiting for the login result.
								finish();
							}
						}
					}
				});
	}

	final void stopCountDown() {
		// The stop is posted, so a tick already queued before it still runs with countingDown
		// true.
		remainingSeconds = SafeCloudApp.getWaitingForHelpTime();
		countDownText.setVisibility(View.INVISIBLE);
		uiHandler.sendEmptyMessage(MSG_TIMER_STOP);

	}

	final void startCountDown() {
		remainingSeconds = SafeCloudApp.getWaitingForHelpTime();
		// The full count is shown before the first tick arrives.
		countDownText.setText(remainingSeconds + "");
		countDownText.setVisibility(View.VISIBLE);
		uiHandler.sendEmptyMessage(MSG_TIMER_START);
	}

	private void zoomToMarkers() {
		// With no volunteer markers, the camera is left where it is.
		if (markers.size() == 0) {
			return;
		}
		// The box starts at the user's own location, so it always contains both the user and every
		// volunteer.
		double minLat = myLocation.latitude;
		double minLon = myLocation.longitude;
		double maxLat = myLocation.latitude;
		double maxLon = myLocation.longitude;
		for (Marker marker : markers) {
			LatLng latlng = marker.getPosition();
			minLat = Math.min(minLat, latlng.latitude);
			maxLat = Math.max(maxLat, latlng.latitude);
			minLon = Math.min(minLon, latlng.longitude);
			maxLon = Math.max(maxLon, latlng.longitude);
		}
		// A box with no height or width cannot be fitted, so the camera centres on its southwest
		// corner at zoom 18 instead. For example, a single volunteer on the user's latitude gives
		// equal min and max latitude.
		if (minLat == maxLat || minLon == maxLon) {
			if (mapLoaded) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						minLat, minLon), 18));
			} else {
				final LatLng center = new LatLng(minLat, minLon);
				aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(CameraUpdateFactory
								.newLatLngZoom(center, 18));
					}
				});
			}
		} else {
			final LatLng southwest = new LatLng(minLat, minLon);
			final LatLng northeast = new LatLng(maxLat, maxLon);
			if (mapLoaded) {
				// Otherwise the box is fitted with 100 pixels of padding.
				aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southwest, northeast), 100));
			} else {
				aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
								new LatLngBounds(southwest, northeast), 100));
					}
				});
			}
		}
	}

	@Override
	protected void handleLocations(List<ActiveTrackItem> positions) {
		// An empty list keeps the existing markers. A non-empty one replaces them all.
		if (positions.size() > 0) {
			for (Marker marker : markers) {
				marker.remove();
				marker.destroy();
			}
			markers.clear();
			for (ActiveTrackItem pos : positions) {
				LatLng latlng = new LatLng(pos.getILat(), pos.getILon());
				// Positions arrive in WGS-84 and are converted to the map's GCJ-02 coordinates
				// before plotting.
				latlng = Utils.wgs84ToGcj02(latlng);
				MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 1)
						.position(latlng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.defaut_click))
						.draggable(false);
				Marker marker = aMap.addMarker(markerOptions);
				markers.add(marker);
			}
			// Every volunteer marker gets the same avatar, which GetMarkersIcon receives along
			// with the whole marker list.
			if (!TextUtils.isEmpty(SafeCloudApp.getVolunteerAvatar())) {
				Logger.i("Volunteer Avatar: "
						+ SafeCloudApp.getVolunteerAvatar());
				Picasso.with(this)
						.load(HomeClient.getImageUrl()
								+ SafeCloudApp.getVolunteerAvatar())
						.into(new GetMarkersIcon(SafeCloudApp
								.getVolunteerAvatar(), markers));
			}
			zoomToMarkers();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the window to getInfoWindow, which supplies the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Shows the marker's title and snippet. For the user's own marker, these are the user's
		// name and saved address.
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext())
				.inflate(R.layout.marker_info_window, null);

		TextView tvTitle = (TextView) infoWindow.findViewById(R.id.title);
		tvTitle.setText(marker.getTitle());
		TextView tvSnippet = (TextView) infoWindow.findViewById(R.id.snippet);
		tvSnippet.setText(marker.getSnippet());
		return infoWindow;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Starting from 60 seconds, ticks show 59 down to 0 and poll at 55, 50 and so on through
		// 0, which is 12 polls. The next tick finds 0 and offers to quit or retry.
		case MSG_UPDATE_COUNTER:
			if (countingDown) {
				if (remainingSeconds > 0) {
					remainingSeconds--;
					countDownText.setText(remainingSeconds + "");
					if (remainingSeconds % 5 == 0) {
						// microPower/seekHelpListener.action
						pollHelpStatus();
					}
				} else {
					stopCountDown();
					// The first listener leaves help mode, clears the request and finishes. The
					// second restarts the countdown and retries with a doubled radius.
					showInfoTwoBtnPopup(
							getString(R.string.micro_not_accept_help), null,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();
									exitHelpMode();
									seekHelpSource.clear();
									finish();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();
									startCountDown();
									retryHelp();
								}
							}, false);
				}
			}
			break;
		case MSG_TIMER_START:
			countingDown = true;
			break;
		case MSG_TIMER_STOP:
			countingDown = false;
			break;
		case MSG_STOP_VOICE_RECORDER:
			// Drops a pending 30-second auto-stop so it cannot stop a later recording.
			if (uiHandler.hasMessages(MSG_STOP_VOICE_RECORDER)) {
				uiHandler.removeMessages(MSG_STOP_VOICE_RECORDER);
			}
			String st1 = getResources().getString(
					R.string.Recording_without_permission);
			String st2 = getResources().getString(
					R.string.The_recording_time_is_too_short);
			String st3 = getResources().getString(
					R.string.send_failure_please);
			try {
				int length = voiceRecorder.stopRecoding();
				// A positive length is sent. -1011 gets the Recording_without_permission toast.
				// Any other value gets the too-short toast.
				if (length > 0) {
					sendVoiceHelp(voiceRecorder.getVoiceFilePath(), length);
				} else if (length == -1011) {
					Toast.makeText(getApplicationContext(), st1,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), st2,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, st3, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
		// Returning false lets the plain Handler's own handleMessage run too, and that method does
		// nothing.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Clearing both the flag and the reference lets the running thread exit on its next check.
		CountDownThread.running = false;
		if (countDownThread != null) {
			countDownThread = null;
		}
		// The static image is cleared only if it belongs to this activity, so a newer instance's
		// image survives.
		if (signalImage != null && signalImage.getContext() == this) {
			signalImage = null;
			signalDrawables = null;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		// wakeLock was created in onResume, so it exists here. It is released in case a recording
		// was in progress.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		
		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				// Any recording in progress is discarded, not sent, when the screen leaves the
				// foreground.
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Each resume replaces the lock. onPause released the previous one.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		// Reloads the tags, which resets the selection, and re-adds the own marker at the saved
		// location.
		loadTraitTypes();
		addMyMarker();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView needs its own state saved so that onCreate can restore it.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 显示语音图标按钮
	 * 
	 * @param view
	 */
	public void setModeVoice(View view) {
		// the selected tag id
		String tagId = null;
		// Voice mode is offered only once a tag is selected, just as shareTo requires. It swaps
		// the text field and send button for the hold-to-talk view.
		for (VolunteerTag tag : volunteerTags != null ? volunteerTags
				: new ArrayList<VolunteerTag>()) {
			if (tag.getIDefaultFlag() == 1) {
				tagId = tag.getId();
				break;
			}
		}
		if (TextUtils.isEmpty(tagId)) {
			showInfoPopup(getString(R.string.please_select_volunteer_tag), null);
		} else {
			Utils.hideInput(this);
			editTextLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			setModeKeyboardButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			pressToSpeakView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示键盘图标
	 * 
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		setModeVoiceButton.setVisibility(View.VISIBLE);

		contentEditText.requestFocus();
		sendButton.setVisibility(View.VISIBLE);
		pressToSpeakView.setVisibility(View.GONE);
		// Whether send is clickable is set from the text present at the moment of switching.
		if (TextUtils.isEmpty(contentEditText.getText())) {
			sendButton.setClickable(false);
		} else {
			sendButton.setClickable(true);
		}
	}

}
