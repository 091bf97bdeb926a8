/*
 * Shows one micro-power help request and lets the current user act on it. onCreate sets the
 * layout, injects the views, reads the help id and wires the back, comment and answer buttons.
 * Each onResume refetches the detail, stores it in helpDetail and calls showHelpDetail.
 * showHelpDetail fills the views and picks which buttons, comment block and complaint link appear,
 * based on creator, recipient, state and appraisal fields. Accepting a help adds the asker as a
 * chat contact and opens a chat, logging in to the chat service first when it is not connected.
 */
package com.lorroren.tiancai;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.MicroPowerVoicePlayClickListener;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.AcceptHelp;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.HelpDetail;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MicroPowerHelpDetailActivity extends TopBannerActivity {
	@InjectView(R.id.img_avartar)
	ImageView avatarImage;
	@InjectView(R.id.txt_name)
	TextView nameText;
	@InjectView(R.id.txt_date)
	TextView dateText;
	@InjectView(R.id.txt_tag)
	TextView tagText;
	@InjectView(R.id.rl_voice)
	RelativeLayout voiceLayout;
	@InjectView(R.id.txt_second)
	TextView voiceSecondsText;
	@InjectView(R.id.img_voice)
	ImageView voiceImage;
	@InjectView(R.id.txt_content)
	TextView contentText;
	@InjectView(R.id.rl_comment)
	RelativeLayout commentLayout;
	@InjectView(R.id.txt_comment)
	TextView commentText;
	@InjectView(R.id.txt_comment_title)
	TextView commentTitleText;
	@InjectView(R.id.txt_start_comment)
	TextView startCommentButton;
	@InjectView(R.id.txt_answer)
	TextView answerButton;
	@InjectView(R.id.ll_stars)
	LinearLayout starsLayout;
	@InjectView(R.id.star1)
	ImageView firstStar;
	@InjectView(R.id.star2)
	ImageView secondStar;
	@InjectView(R.id.star3)
	ImageView thirdStar;
	@InjectView(R.id.star4)
	ImageView fourthStar;
	@InjectView(R.id.star5)
	ImageView fifthStar;
	@InjectView(R.id.txt_complain)
	TextView complainText;

	/**
	 * Taken from the launching intent's "id" extra and sent with every detail fetch in onResume.
	 */
	private String helpId;
	/**
	 * Last detail parsed from the server. It stays null until the first successful fetch and is
	 * replaced on each resume; the click listeners read this field when clicked, not when they are
	 * created.
	 */
	HelpDetail helpDetail;

	/**
	 * Star image ids in display order. Index i is filled when i is below the score, so a score of
	 * 3 fills indexes 0, 1 and 2.
	 */
	private int[] starIds = { R.id.star1, R.id.star2, R.id.star3, R.id.star4,
			R.id.star5 };

	/**
	 * Wires the listeners that do not depend on the loaded detail. It runs once from onCreate,
	 * after injection, because it uses the injected buttons.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.back_selector);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MicroPowerVoicePlayClickListener.stopPlay();
				finish();
			}
		});

		startCommentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a detail has loaded, and passes the loaded help's id, not the
				// intent extra, to the evaluation screen.
				if (helpDetail != null)
					startActivity(new Intent(activity,
							MicroPowerEvaluation.class).putExtra("helpId",
							helpDetail.getId()));

			}
		});

		answerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (helpDetail != null) {
					showProgressPopup();
					// Accepts the help on the server. A null result means no response, states 1
					// and 0 only show the server message, and any other state counts as accepted
					// and carries the asker's chat details in result.
					executeRequest("microPower/acceptHelp.action",
							new ApiParams().with("helpId", helpDetail.getId()),
							0, new Listener<APIResult>() {

								@Override
								public void onResponse(APIResult result) {
									hideProgressPopup();
									if (result == null) {
										SafeCloudApp
												.toast(R.string.network_error);
									} else if (result.state == 1) {
										// error
										SafeCloudApp.toast(result.message);
									} else if (result.state == 0) {
										hideProgressPopup();
										SafeCloudApp.toast(result.message);

									} else {
										SafeCloudApp.toast(result.message);
										// If parsing yields null, the chat steps are skipped but
										// the screen still closes below.
										final AcceptHelp acceptHelp = JSONObject
												.parseObject(result.result,
														AcceptHelp.class);
										if (acceptHelp != null) {
											// Registers the asker in the app's contact list under
											// their chat id, with avatar and nickname, before any
											// chat screen opens.
											User user = new User();
											user.setUsername(acceptHelp
													.getEasemobId());
											user.setAvatar(acceptHelp
													.getCAvatar());
											user.setNick(acceptHelp.getCName());
											SafeCloudApp
													.getInstance()
													.getContactList()
													.put(acceptHelp
															.getEasemobId(),
															user);

											// With an open chat connection the chat opens at once,
											// with chatType 1 and the asker's chat id; otherwise
											// the stored credentials are used to log in first.
											if (EMChatManager.getInstance()
													.isConnected()) {
												startActivity(new Intent(
														activity,
														EaseChatActivity.class)
														.putExtra("chatType",
																1)
														.putExtra(
																"userId",
																acceptHelp
																		.getEasemobId()));

											} else {
												// Without a stored user name and password no login
												// is tried. The return leaves onResponse before the
												// finish call below, so the screen stays open with
												// the login prompt.
												if (TextUtils
														.isEmpty(SafeCloudApp
																.getInstance()
																.getUserName())
														|| TextUtils
																.isEmpty(SafeCloudApp
																		.getInstance()
																		.getPassword())) {
													showInfoPopup(
															getString(R.string.login_required),
															null);
													return;
												}
												// The result arrives through the callback, whose UI
												// work is posted with runOnUiThread; the finish call
												// below does not depend on the callback's outcome.
												EMChatManager
														.getInstance()
														.login(SafeCloudApp
																.getInstance()
																.getUserName(),
																SafeCloudApp
																		.getInstance()
																		.getPassword(),
																new EMCallBack() {// 回调
																	@Override
																	public void onSuccess() {

																		// A failed nickname update is only logged, and the
																		// chat still opens.
																		if (!EMChatManager
																				.getInstance()
																				.updateCurrentUserNick(
																						SafeCloudApp.defaultText
																								.trim())) {
																			Log.e("LoginActivity",
																					"update current user nick fail");
																		}

																		runOnUiThread(new Runnable() {
																			public void run() {
																				// Opens the same chat as the connected branch, using
																				// the acceptHelp captured from the response.
																				startActivity(new Intent(
																						activity,
																						EaseChatActivity.class)
																						.putExtra(
																								"chatType",
																								1)
																						.putExtra(
																								"userId",
																								acceptHelp
																										.getEasemobId()));
																			}
																		});
																	}

																	@Override
																	public void onProgress(
																			int progress,
																			String status) {
																	}

																	@Override
																	public void onError(
																			final int code,
																			final String message) {
																		// On login failure the progress popup is hidden and
																		// the server's message is appended to the failure
																		// text.
																		runOnUiThread(new Runnable() {
																			public void run() {
																				hideProgressPopup();

																				Toast.makeText(
																						getApplicationContext(),
																						getString(R.string.Login_failed)
																								+ message,
																						Toast.LENGTH_SHORT)
																						.show();
																			}
																		});
																	}
																});
											}
										}
										// Closes the screen after every accepted response except
										// the missing-credentials return above, whether or not a
										// chat was opened.
										finish();

									}

								}
							});
				}
			}
		});

	}

	/**
	 * Does nothing while helpDetail is null. Buttons are first reset to hidden, then shown per
	 * role. The creator sees their received comment and complaint; anyone else gets answer-side
	 * controls chosen by state: "1" handled, "2" awaiting an answer, anything else expired.
	 */
	final void showHelpDetail() {
		if (helpDetail != null) {
			// set right text
			showRightText();
			// The right-hand action depends on friendship with the help's author: a friend opens
			// their detail page, and anyone else can send a friend request.
			if (Utils.isFriend(helpDetail.getUserId())) {
				setRightText(R.string.microPower_get_contact);
				setRightClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MicroPowerVoicePlayClickListener.stopPlay();
						startActivity(new Intent(activity,
								AppDetailActivity.class).putExtra("friendId",
								helpDetail.getUserId()));

					}
				});
			} else {
				setRightText(R.string.microPower_add_contact);
				setRightClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MicroPowerVoicePlayClickListener.stopPlay();
						showProgressPopup();
						// Refreshes the author's cached user info and sends the friend request to
						// the id of the first entry returned.
						SafeCloudApp
								.getmCache()
								.refreshCacheUserInfo(
										helpDetail.getUserId(),
										new UserInfoListener<List<CacheUserInfo>>() {

											@Override
											public void onResponse(
													List<CacheUserInfo> response) {
												hideProgressPopup();
												shareTo(response.get(0).getId());
											}
										});
					}
				});
			}

			// Both action buttons start hidden on each render and only the branches below show
			// them again, so a re-render after a state change does not keep stale buttons.
			startCommentButton.setVisibility(View.GONE);
			answerButton.setVisibility(View.GONE);
			voiceImage.setOnClickListener(new MicroPowerVoicePlayClickListener(
					helpDetail, voiceImage, activity));
			// Help time is shown in the "yyyy-MM-dd HH:mm" pattern.
			dateText.setText(Utils.getStringDate("yyyy-MM-dd HH:mm",
					helpDetail.getHelpTime()));
			contentText.setText(helpDetail.getCHelpContent());
			// The URL is the image base plus the avatar name with a size suffix for a 70dp square,
			// converted to pixels for this screen. Picasso shows the default image while loading
			// and on failure and applies CircleTransformation.
			if (!TextUtils.isEmpty(helpDetail.getCAvatar())) {
				String url = HomeClient.getImageUrl()
						+ Utils.addLitSuffix(helpDetail.getCAvatar(),
								Utils.dp2px(this, 70), Utils.dp2px(this, 70));
				Picasso.with(this).load(url)
						.placeholder(R.drawable.defaultimage)
						.error(R.drawable.defaultimage)
						.transform(new CircleTransformation()).into(avatarImage);
			} else {
				Picasso.with(this).load(R.drawable.defaultimage)
						.into(avatarImage);
			}

			nameText.setText(helpDetail.getCName());
			tagText.setText(helpDetail.getCTraitName());
			// voice or text
			if (helpDetail.getIHelpContentType() == 2) {// is voice
				voiceLayout.setVisibility(View.VISIBLE);
				// Duration gets a trailing double quote, so 12 shows as 12".
				voiceSecondsText.setText(helpDetail.getIVoiceTime() + "\"");
				contentText.setVisibility(View.GONE);
				File fileName = new File(
						Utils.getVoiceLocalUrl(helpDetail.getCHelpContent()));
				if (!fileName.exists()) {
					downloadVoice(helpDetail.getCHelpContent());
				}
			} else {
				voiceLayout.setVisibility(View.GONE);
				contentText.setVisibility(View.VISIBLE);
			}

			// compare help creator with current login user
			if (helpDetail.getICreater().equals(getMyInfo().getId())) {

				// title
				setTitle(R.string.microPower_microPowerHelpDetails);

				// Creator with state "1": the complaint link shows only when complaint text
				// exists. The comment block shows the received comment and stars, or the
				// start-comment button when there is none.
				if (helpDetail.getState().equals("1")) {// deal done(已处理)

					// set complain button
					if (TextUtils.isEmpty(helpDetail.getCComplaint())) {// can
																		// not
																		// see
																		// complain
																		// list
						complainText.setVisibility(View.INVISIBLE);
					} else { // can see complain list
						complainText.setVisibility(View.VISIBLE);
						complainText.setText(R.string.common_view);
						complainText.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								startActivity(new Intent(activity,
										MicroPowerCheckComplainActivity.class)
										.putExtra("content",
												helpDetail.getCComplaint()));

							}
						});

					}

					if (helpDetail.getAppraisalState().equals("1")) {// done
																		// comment
						startCommentButton.setVisibility(View.GONE);
						commentLayout.setVisibility(View.VISIBLE);
						starsLayout.setVisibility(View.VISIBLE);
						commentText.setVisibility(View.VISIBLE);
						commentTitleText.setVisibility(View.VISIBLE);
						commentTitleText
								.setText(R.string.microPower_comment_on_me);
						commentText.setText(helpDetail.getCComment());

						// add Star
						for (int i = 0; i < starIds.length; i++) {
							// The score is compared with each index, so a score of 0 fills no star
							// and 5 or more fills all five.
							if (i < helpDetail.getIScore()) {
								((ImageView) findViewById(starIds[i]))
										.setImageResource(R.drawable.star1); // checked
							} else {
								((ImageView) findViewById(starIds[i]))
										.setImageResource(R.drawable.star_default); // uncheck
							}
						}

					} else { // no comment
						startCommentButton.setVisibility(View.VISIBLE);
						commentLayout.setVisibility(View.GONE);

					}

				} else if (helpDetail.getState().equals("2")) {// to be
																// answer(待回答)

				}
			} else {// answer title
				// Anyone other than the creator: the complaint link depends on being the recorded
				// recipient, then the state chooses between the comment block and an enabled or
				// disabled answer button.
				setTitle(R.string.microPower_answerDetails);

				// Null-safe recipient check. Only the recipient gets a complaint link: it files a
				// new complaint when none exists and views the existing one otherwise.
				if (helpDetail.getCRecipient() != null
						&& helpDetail.getCRecipient().equals(
								getMyInfo().getId())) {// current user is the recipient

					if (TextUtils.isEmpty(helpDetail.getCComplaint())) {
						complainText.setVisibility(View.VISIBLE);
						complainText
								.setText(R.string.microPower_complaint_appears);
						complainText.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								startActivity(new Intent(activity,
										MicroPowerComplainActivity.class)
										.putExtra("helpId", helpDetail.getId()));
							}
						});

					} else {
						complainText.setVisibility(View.VISIBLE);
						complainText.setText(R.string.common_view);
						complainText.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								startActivity(new Intent(activity,
										MicroPowerCheckComplainActivity.class)
										.putExtra("content",
												helpDetail.getCComplaint()));
							}
						});

					}
				} else {

					complainText.setVisibility(View.GONE);
				}

				// Non-creators never get the start-comment button.
				startCommentButton.setVisibility(View.GONE);

				if (helpDetail.getState().equals("1")) {// deal done(已处理)
					if (helpDetail.getCRecipient() != null
							&& helpDetail.getCRecipient().equals(
									getMyInfo().getId())) {// current user is the recipient
						// The recipient of a commented help sees that comment with its stars under
						// their own comment title.
						if (helpDetail.getAppraisalState().equals("1")) { // has
																			// comment

							commentLayout.setVisibility(View.VISIBLE);
							commentText.setVisibility(View.VISIBLE);
							commentTitleText.setVisibility(View.VISIBLE);
							starsLayout.setVisibility(View.VISIBLE);
							commentTitleText
									.setText(R.string.microPower_me_commentTitle);
							commentText.setText(helpDetail.getCComment());

							// add Star
							for (int i = 0; i < starIds.length; i++) {
								if (i < helpDetail.getIScore()) {
									((ImageView) findViewById(starIds[i]))
											.setImageResource(R.drawable.star1); // checked
								} else {
									((ImageView) findViewById(starIds[i]))
											.setImageResource(R.drawable.star_default); // uncheck
								}
							}

						} else {// no comment

							// Without a comment only the title line shows; stars and comment text
							// stay hidden.
							commentLayout.setVisibility(View.VISIBLE);
							starsLayout.setVisibility(View.GONE);
							commentText.setVisibility(View.GONE);
							commentTitleText.setVisibility(View.VISIBLE);
							commentTitleText
									.setText(R.string.microPower_done_answerTitle);
						}

					} else {// candidate person has done answer
						// Handled by someone else: the answer button stays visible but disabled,
						// with the will-answering text.
						complainText.setVisibility(View.INVISIBLE);
						commentLayout.setVisibility(View.GONE);
						answerButton.setVisibility(View.VISIBLE);
						answerButton.setEnabled(false);
						answerButton
								.setText(R.string.microPower_help_willAnswering);
					}

				} else if (helpDetail.getState().equals("2")) {// to be
																// answer(待回答)
					complainText.setVisibility(View.INVISIBLE);
					commentLayout.setVisibility(View.GONE);
					// Only this branch enables the answer button, so accepting is offered only
					// while the state is "2" and the viewer is not the creator.
					answerButton.setVisibility(View.VISIBLE);
					answerButton.setEnabled(true);
					answerButton.setText(R.string.microPower_answer);

				} else { // expired(已过期)
					// Any state other than "1" or "2" is shown as expired, with the answer button
					// disabled.
					complainText.setVisibility(View.INVISIBLE);
					commentLayout.setVisibility(View.GONE);
					answerButton.setVisibility(View.VISIBLE);
					answerButton.setEnabled(false);
					answerButton.setText(R.string.common_expired);
				}
			}
		}
	}

	/**
	 * The remote URL is the image base plus the file name. The file is saved under the same name
	 * in the voice folder (Utils.getVoiceLocalUrl), and enqueue returns without waiting.
	 */
	private void downloadVoice(String fileName) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String url = HomeClient.getImageUrl() + fileName;
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(fileName))));
		downloadManager.enqueue(request);
	}

	/**
	 * Sends a friend request with addType 1. States 0 and 2 close the screen; state 1 shows an
	 * error only for requests sent after the current login. Other states show a network error.
	 */
	private void shareTo(String friendId) {
		ApiParams params = new ApiParams();
		params.with("friendId", friendId).with("addType", 1);
		executeRequest("friendship/sendFriendRequest.action", params,
				0, new Listener<APIResult>() {

					@Override
					public void onResponse(APIResult result) {
						// Right-button clickability is restored on every response path and on the
						// error path.
						setRightClickable(true);
						if (result == null) {
							showInfoPopup(getString(R.string.network_error),
									null);
						} else if (result.state == 0 || result.state == 2) {
							// success
							SafeCloudApp.toast(result.message);
							finish();
						} else if (result.state == 1) {
							// error
							if (lastRequestTime > getMyLoginTime()) {
								// Code 100 shows the logged-on-another-device message.
								if (result.code == 100) {
									showInfoPopup(
											getString(R.string.account_logged_other_device),
											null);
									// After 2000 ms, login info is cleared, the login screen opens
									// and this screen closes.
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
								} else {
									showInfoPopup(result.message, null);
								}
							}
						} else {
							showInfoPopup(getString(R.string.network_error),
									null);

						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport failures are logged and shown as a busy-network toast.
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_error_busy);
						setRightClickable(true);
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title are set before super.onCreate and views are injected after it.
		// showEmergencyPopup needs the injected views, so it comes last.
		setActivityView(R.layout.activity_micropower_lbs_detail,
				R.string.microPower_helpDetail_title);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		// A missing "id" extra leaves helpId null.
		helpId = getIntent().getStringExtra("id");
		showEmergencyPopup();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back from the evaluation, complaint or chat screens
		// redraws from fresh server data.
		executeRequest("microPower/findHelpDetailsById.action",
				new ApiParams().with("helpId", helpId), 1,
				new Listener<APIResult>() {

					@Override
					public void onResponse(APIResult result) {

						hideProgressPopup();
						if (result == null) {
							SafeCloudApp.toast(R.string.network_error);
						} else if (result.state == 1) {
							// error
							SafeCloudApp.toast(result.message);
						} else if (result.state == 0) {
							hideProgressPopup();
							SafeCloudApp.toast(result.message);

						} else {
							// Any state other than null, 0 or 1 counts as success. The message is
							// toasted, the result string is parsed into HelpDetail and the screen
							// is redrawn.
							SafeCloudApp.toast(result.message);
							helpDetail = JSONObject.parseObject(result.result,
									HelpDetail.class);
							showHelpDetail();
						}

					}
				});

	}

}
