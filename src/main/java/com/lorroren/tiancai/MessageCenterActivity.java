/*
 * Shows the messages of one category, chosen by the "type" extra, in a pull-to-refresh list and
 * lets the user open, delete or clear them. onCreate fills the static messageList from the JSON
 * kept in messageCache for that type, and initViews binds an adapter over it. onResume then starts
 * either a full load or a fetch of newer items through loadMessages. Pull-down and pull-up call
 * the same method, using oldestId and newestId as paging cursors. Every successful load or
 * deletion rewrites the cache entry and recomputes both cursors from the list ends. The loading
 * flag, set in loadMessages and cleared in stopRefreshing, keeps loads from overlapping.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.MessageListAdapter;
import com.lorroren.tiancai.adapter.MessageListAdapter$ContactListViewHolder;
import com.lorroren.tiancai.adapter.MessageVoicePlayClickListener;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.MessageListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.xlistview.XListView;
import com.lorroren.tiancai.ui.xlistview.XListView.IXListViewListener;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MessageCenterActivity extends TopBannerActivity implements
		IXListViewListener {
	/**
	 * Raw list of MessageListItem shared by every instance, since it is static. Index 0 is treated
	 * as the newest item and the last index as the oldest, which is how the cursors are taken.
	 */
	public static List messageList;

	// key: type
	// hashmap value: json string
	public static HashMap messageCache = new HashMap();
	public static HashMap unreadCounts = new HashMap();
	XListView listView;
	MessageListAdapter adapter;
	/**
	 * Category id from the intent. It is sent as "type" on page requests and as "categoryId" on
	 * clear-all, and it is the key into messageCache.
	 */
	String type;

	/**
	 * Ids of the last (oldest) and first (newest) list items. They are null whenever the list is
	 * empty, and then loadMessages falls back to a full reload.
	 */
	String oldestId;
	String newestId;

	ImageView emptyView;
	
	/**
	 * True from the start of loadMessages until stopRefreshing runs in either the response or the
	 * error path; onLoadMore, onRefresh and onResume start no load while it is set.
	 */
	private boolean loading ;

	/**
	 * Must run after onCreate has assigned messageList, because the adapter is built over that
	 * exact list object.
	 */
	private void initViews() {

		showLeftButton();
		setLeftButtonImage(R.drawable.ic_header_back);

		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		setTitltClick();

		showRightText();

		setRightText(R.string.clear_all);
		setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With nothing to clear, only a toast is shown and no confirmation is offered.
				if (messageList.size() == 0) {

					SafeCloudApp.toast(R.string.noclearable);

				} else {

					confirmClearAll();
				}
			}
		});

		
		emptyView = (ImageView) findViewById(R.id.emptyView);
		listView = (XListView) findViewById(R.id.forumList);
		// The adapter wraps the static list itself, so in-place changes (add, remove, clear) show
		// after a notify call; a full reload replaces both the list and the adapter.
		adapter = new MessageListAdapter(this, messageList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(MessageCenterActivity.this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the parent's adapter rather than the field, and a
				// position that yields null gets no action.
				if (parent.getAdapter().getItem(position) != null) {
					final MessageListItem item = (MessageListItem) parent
							.getAdapter().getItem(position);

					// Branches test cOptType with contains, so a type string holding several
					// tested codes takes the first matching branch; only "70_0" and "50_1" use
					// equals. Except for those two, every branch first marks an unread item (state
					// "1") as read.
					if (item.getCOptType().contains("10_1")) {
						// 好友申请，点击跳转好友申请确认页面
						if(item.getIReadState().equals("1")){
							// Marking read is fire-and-forget: the response is ignored, and the
							// local state is set to "0" and redrawn at once without waiting for
							// the server.
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
								item.setIReadState("0");
								adapter.notifyDataSetChanged();
						}
						
						showProgressPopup();
						// cOptId is split on "|" (escaped because split takes a regex), and its
						// first part is the user name to look up. For example "abc|x" gives "abc",
						// while the whole "abc|x" still goes out as optId.
						final String cOptId=item.getCOptId();
						String[] ss = cOptId.split("\\|");
						String name=ss[0];
						// A null result from the user cache means the user does not exist, and a
						// popup says so instead of opening the confirm screen.
						SafeCloudApp.getmCache().getCacheUserInfo(activity, name, -1, new UserInfoListener<CacheUserInfo>() {

							@Override
							public void onResponse(CacheUserInfo response) {
								hideProgressPopup();
								if(response==null){
									showInfoPopup(getString(R.string.userNoexistsDesc), null);
								}else{
									Intent intent = new Intent(
											MessageCenterActivity.this,
											FriendConfirmActivity.class);
									intent.putExtra("userInfo", JSON.toJSONString(response));
									intent.putExtra("type", "addFriend");
									intent.putExtra("optId", cOptId);
									startActivity(intent);
								}
								
							}
						});

					} else if (item.getCOptType().contains("11_1")) {
						// 申请被同意，点击跳转好友申请确认页面
						if(item.getIReadState().equals("1")){
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
								item.setIReadState("0");
								adapter.notifyDataSetInvalidated();
						}
						showProgressPopup();
						// Same lookup as the request case, but the confirm screen is opened in
						// "applySucceed" mode with no optId.
						String[] ss = item.getCOptId().split("\\|");
						String name=ss[0];
						SafeCloudApp.getmCache().getCacheUserInfo(activity, name, -1, new UserInfoListener<CacheUserInfo>() {

							@Override
							public void onResponse(CacheUserInfo response) {
								hideProgressPopup();
								if(response==null){
									showInfoPopup(getString(R.string.userNoexistsDesc), null);
								}else{
									
									Intent intent = new Intent(
											MessageCenterActivity.this,
											FriendConfirmActivity.class);
									intent.putExtra("userInfo", JSON.toJSONString(response));
									intent.putExtra("type", "applySucceed");
									startActivity(intent);
								}
								
							}
						});
						
					} else if (item.getCOptType().contains("10_2")
							|| item.getCOptType().contains("12_2")
							|| item.getCOptType().contains("20_2")
							|| item.getCOptType().contains("30_2")) {
						// 群成员进入群详情，否则弹出消息内容
						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}

						// Group messages open group details when Utils.isGroupMember accepts
						// cOptId. Otherwise the content is shown in a popup titled with the row's
						// title text.
						String cOptId = item.getCOptId();
						if (Utils.isGroupMember(cOptId)) {
							Intent intent = new Intent(
									MessageCenterActivity.this,
									GroupDetailActivity.class);
							intent.putExtra("groupId", cOptId);
							intent.putExtra("isGroupHost", Utils.isGroupHost(cOptId));
							startActivity(intent);
						} else {

							// The title is read from the view holder kept in the row view's tag,
							// so the popup matches what the row displays.
							MessageListAdapter$ContactListViewHolder holder = (MessageListAdapter$ContactListViewHolder) view
									.getTag();
							showInfoPopup(item.getCContent(), holder.title
									.getText().toString());
						}

					} else if (item.getCOptType().contains("100_3")
							|| item.getCOptType().contains("300_3")
							|| item.getCOptType().contains("400_3")
							|| item.getCOptType().contains("60_1")
							|| item.getCOptType().contains("500_3")) {
						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}
						// historyId is the whole cOptId here. targetId and messageId are added
						// only when non-empty.
						ApiParams params = new ApiParams();
						params.put("historyId", item.getCOptId());
						if (!TextUtils.isEmpty(item.getApplyId())) {
							params.put("targetId", item.getApplyId());
						}
						if (!TextUtils.isEmpty(item.getId())) {
							params.put("messageId", item.getId());
						}
						executeRequest(
								"track/findHistoryTrack.action", params,
								-1,
								new Listener<APIResult>() {

									@Override
									public void onResponse(
											APIResult response) {
										// Outcomes: null or an unknown state shows a network
										// error, state 0 shows the server message, and state 2
										// with a non-empty result opens the alarm screen.
										if (response == null) {
											showInfoPopup(getString(R.string.netErrorDesc), null);

										} else if (response.state == 0) {
											showInfoPopup(response.message, null);

										} else if (response.state == 1) {

											// State 1 is acted on only when lastRequestTime is
											// later than getMyLoginTime(); otherwise the response
											// is dropped silently. Code 100 means the session must
											// be renewed, and any other code shows the message
											// content.
											if (lastRequestTime > getMyLoginTime()) {

												if (response.code == 100) {

													showInfoPopup(
															getString(R.string.needLogin),
															null);

													// The 2000 ms delay leaves the needLogin popup
													// visible before login info is cleared and the login
													// screen opens. finish() removes this screen from
													// the back stack.
													new Handler().postDelayed(
															new Runnable() {

																@Override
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

													// For state 1 with a code other than 100, the item's
													// own content and title are shown rather than the
													// server message.
													showInfoPopup(item.getCContent(), item.getCOptTitle());

												}
											}

										} else if (response.state == 2) {

											if (TextUtils
													.isEmpty(response.result)) {
												showInfoPopup(getString(R.string.netErrorDesc),
														null);

											} else {
												
												Intent intent = new Intent(
														MessageCenterActivity.this,
														AlarmDisplayActivity.class);
												// The alarm screen receives the whole cOptId as
												// userId, plus the item's type, content, title,
												// applyId and id.
												intent.putExtra("userId",item.getCOptId());
												intent.putExtra("alarmType", item.getCOptType());
												intent.putExtra("alarmContent", item.getCContent());
												intent.putExtra("targetId", item.getApplyId());
												intent.putExtra("messageId", item.getId());
												intent.putExtra("alarmTitle", item.getCOptTitle());
												startActivity(intent);
											}
										} else {
											showInfoPopup(getString(R.string.netErrorDesc), null);

										}
									}
								});

					} else if (item.getCOptType().contains("200_3")
							|| item.getCOptType().contains("210_3")) {

						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}

						// For these types cOptId holds two "|" parts: "u1|f9" gives historyId and
						// userId "u1" and fenceId "f9". ss[1] is read only in the state 2 branch.
						final String[] ss = item.getCOptId().split("\\|");

						ApiParams params = new ApiParams();
						params.put("historyId", ss[0]);
						if (!TextUtils.isEmpty(item.getApplyId())) {
							params.put("targetId", item.getApplyId());
						}
						if (!TextUtils.isEmpty(item.getId())) {
							params.put("messageId", item.getId());
						}
						executeRequest(
								"track/findHistoryTrack.action", params,
								-1,
								new Listener<APIResult>() {

									@Override
									public void onResponse(
											APIResult response) {

										if (response == null) {
											showInfoPopup(getString(R.string.netErrorDesc), null);

										} else if (response.state == 0) {

											showInfoPopup(response.message, null);

										} else if (response.state == 1) {

											// Same session rule as the other history-track
											// request: state 1 is ignored unless the request came
											// after the last login.
											if (lastRequestTime > getMyLoginTime()) {

												if (response.code == 100) {


													showInfoPopup(getString(R.string.needLogin), null);

													new Handler()
															.postDelayed(
																	new Runnable() {

																		@Override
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

													showInfoPopup(item.getCContent(), item.getCOptTitle());

												}
											}

										} else if (response.state == 2) {

											if (TextUtils
													.isEmpty(response.result)) {
												showInfoPopup(getString(R.string.netErrorDesc), null);

											} else {
												
												Intent intent = new Intent(
														MessageCenterActivity.this,
														AlarmDisplayActivity.class);
												intent.putExtra("userId",ss[0]);
												intent.putExtra("fenceId",ss[1]);
												intent.putExtra("alarmType", item.getCOptType());
												intent.putExtra("alarmContent", item.getCContent());
												intent.putExtra("targetId", item.getApplyId());
												intent.putExtra("messageId", item.getId());
												intent.putExtra("alarmTitle", item.getCOptTitle());
												startActivity(intent);
											}
										} else {
											showInfoPopup(getString(R.string.netErrorDesc), null);

										}
									}
								});

					} else if (item.getCOptType().contains("20_0")) {
						// 用浏览器打开消息页面
						
						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params, 0, new Listener<APIResult>() {

										@Override
										public void onResponse(APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}

						// The random float (e.g. random=0.4231) gives each launch a distinct URL.
						// ak is the login's cAk, or empty when there is no login info.
						Random random = new Random();
						float nextFloat = random.nextFloat();

						Uri uri = Uri.parse(HomeClient.getBaseUrl()
								+ "msg.html?ak="
								+ (getMyLoginInfo() == null ? "" : getMyLoginInfo().getCAk()) + "&random=" + nextFloat);
						
						// The page opens in whatever app handles ACTION_VIEW for the URL, not
						// inside this app.
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						
					}else if (item.getCOptType().contains("999_9")) {
						
						// 跳转到web视图页面
						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params, 0, new Listener<APIResult>() {

										@Override
										public void onResponse(APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}

					
						// The message content itself is passed to the web view screen with type 1.
						Intent intent = new Intent(
								MessageCenterActivity.this,
								WebViewActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("content", item.getCContent());
						startActivity(intent);
						
						
					}else if(item.getCOptType().equals("70_0")){
						// a watch's recording: cOptId is the file's key, applyId the watch
						startActivity(new Intent(MessageCenterActivity.this, RemoteAudioDetailActivity.class).putExtra("userId", item.getApplyId())
								.putExtra("optId", item.getCOptId()).putExtra("time", item.getDCreated()));
					}else if(item.getCOptType().equals("50_1")){
						// 这种类型点击无操作
						
					}
					
					else {

						// Any type matched by no branch above lands here: it is marked read and
						// its content is shown with the row's title.
						if (item.getIReadState().equals("1")) {
							ApiParams params = new ApiParams();
							params.put("messageId", item.getId());
							executeRequest(
									"message/updateReadState.action", params,
									0,
									new Listener<APIResult>() {

										@Override
										public void onResponse(
												APIResult response) {
										}
									});
							item.setIReadState("0");
							adapter.notifyDataSetChanged();
						}

						MessageListAdapter$ContactListViewHolder holder = (MessageListAdapter$ContactListViewHolder) view
								.getTag();
						showInfoPopup(item.getCContent(), holder.title.getText()
								.toString());

					}

				}

			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Always returns true, so the long press is consumed and no item click follows it.
				if (parent.getAdapter().getItem(position) != null) {
					final MessageListItem item = (MessageListItem) parent
							.getAdapter().getItem(position);

					// The id is captured now, so the confirm callback deletes this message even if
					// the list changes while the popup is open.
					final String messageId = item.getId();
					showInfoTwoBtnPopup(getString(R.string.deleteOneMsg),
							null, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									hideInfoTwoBtnPopup();

									ApiParams params = new ApiParams();
									// type "1" deletes one message by messageId. Clear-all uses
									// type "2" with categoryId.
									params.put("type", "1");
									params.put("messageId", messageId);
									showProgressPopup();

									executeRequest(
											"message/deleteMessage.action",
											params, 0,
											new Listener<APIResult>() {

												@Override
												public void onResponse(
														APIResult response) {
													hideProgressPopup();

													if (response == null) {
														showInfoPopup(getString(R.string.netErrorDesc), null);

													} else {
														// Both state 0 and state 2 remove the row locally
														// and toast the server message.
														if (response.state == 0
																|| response.state == 2) {
															SafeCloudApp.toast(response.message);

															// The search starts from a fresh empty item, so
															// remove still gets a non-null argument when no row
															// matches messageId.
															MessageListItem item = new MessageListItem();
															for (Object o : messageList) {
																if (((MessageListItem) o)
																		.getId()
																		.equals(messageId)) {

																	item = (MessageListItem) o;
																	break;
																}
															}
															messageList
																	.remove(item);

															if (messageList
																	.size() == 0) {

																// An empty list switches the clear button to its
																// disabled background; a non-empty one uses the
																// normal background.
																setRightText(
																		getString(R.string.clear_all),
																		R.drawable.bg_clear_tip_disable);
															} else {

																setRightText(
																		getString(R.string.clear_all),
																		R.drawable.bg_clear_tip);
															}

															adapter.notifyDataSetChanged();
															// The cache and the cursors are refreshed from the
															// shrunken list. For ids [9,7,4], newestId becomes 9
															// and oldestId 4, and both become null once it is
															// empty.
															messageCache
																	.put(
																			type,
																			JSONArray
																					.toJSONString(messageList));

															if (messageList
																	.size() > 0) {
																oldestId = ((MessageListItem) messageList
																		.get(messageList
																				.size() - 1))
																		.getId();
																newestId = ((MessageListItem) messageList
																		.get(0))
																		.getId();
															} else {
																oldestId = null;
																newestId = null;
															}

														} else if (response.state == 1) {

															if (lastRequestTime > getMyLoginTime()) {

																if (response.code == 100) {

																	showInfoPopup(
																			getString(R.string.needLogin),
																			null);

																	new Handler()
																			.postDelayed(
																					new Runnable() {

																						@Override
																						public void run() {

																							MainActivity.clearLoginInfo();
																							Intent intent = new Intent(
																									getApplication(),
																									LoginActivity.class);
																							startActivity(intent);
																							finish();

																						}
																					},
																					2000);

																} else {

																	showInfoPopup(response.message, null);

																}
															}

														} else {
															showInfoPopup(getString(R.string.netErrorDesc), null);

														}
													}

												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													// On a network failure the list is left as it was.
													// Only the progress popup is hidden and a toast
													// shown.
													L.handleException(error);
													
													SafeCloudApp.toast(R.string.connectException);
													hideProgressPopup();

												}
											});

								}
							});
				}
				return true;
			}
		});
	}

	/**
	 * direction 1 asks for items older than oldestId, 2 for items newer than newestId, and any
	 * other value for a full load. A requested direction whose cursor is null silently becomes a
	 * full load.
	 */
	private void loadMessages(final int direction) {
		loading = true;

		// 实际加载方式：0 全部刷新，1 加载更早，2 加载更新
		final int mode;
		ApiParams params = new ApiParams();
		params.with("type", type);
		// Example: direction 2 with newestId null sends only "type", so mode is 0 and the first
		// page replaces the list.
		if (direction == 1 && oldestId != null) {
			params.put("historyOrNewest", "1");
			params.put("id", oldestId);
			mode = 1;
		} else if (direction == 2 && newestId != null) {
			params.put("historyOrNewest", "2");
			params.put("id", newestId);
			mode = 2;
		} else {
			mode = 0;
		}

		executeRequest("message/findMessagePageList.action", params, 0,
				new Listener<APIResult>() {

					@Override
					public void onResponse(APIResult response) {
						// Called first so loading is cleared and the pull animations stop whatever
						// the outcome.
						stopRefreshing();
						hideProgressPopup();
						if (response == null) {

							showInfoPopup(getString(R.string.netErrorDesc), null);
						} else if (response.state == 0) {

							showInfoPopup(response.message, null);
						} else if (response.state == 1) {

							// Session rule: state 1 counts only if the request was sent after the
							// last login; code 100 forces re-login after 2000 ms.
							if (lastRequestTime > getMyLoginTime()) {

								if (response.code == 100) {

									
									showInfoPopup(getString(R.string.needLogin),
											null);

									new Handler().postDelayed(new Runnable() {

										@Override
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

									showInfoPopup(response.message, null);

								}
							}

						} else if (response.state == 2) {

							if (!TextUtils.isEmpty(response.result)) {

								SafeCloudApp.toast(response.message);

								// On state 2, result holds a JSON array of MessageListItem. It is
								// merged according to mode.
								List list = JSONArray.parseArray(response.result,
										MessageListItem.class);
								if (mode == 0) {
									// A full load builds a new list and a new adapter. The old
									// adapter keeps pointing at the previous list object, so
									// reusing it would show stale rows.
									messageList = new ArrayList();
									for (Object o : list) {

										messageList.add(o);
									}
									adapter = new MessageListAdapter(activity,
											messageList);
									listView.setAdapter(adapter);
								} else if (mode == 1) {
									// Older items are appended after the current last item.
									for (Object o : list) {

										messageList.add(o);
									}
									adapter.notifyDataSetChanged();

								} else if (mode == 2) {
									// Newer items are inserted at positions 0, 1, … so they keep
									// their returned order at the top. For example, [5,4] plus a
									// returned [8,7] becomes [8,7,5,4].
									int i = 0;
									for (Object o : list) {

										messageList.add(i, o);
										i++;
									}
									adapter.notifyDataSetInvalidated();

								}
								
								// The cache is saved after each merge, so reopening this category
								// starts from the merged list.
								messageCache.put(type,
										JSONArray.toJSONString(messageList));

								// The cursors and the clear button state follow the list ends
								// after every merge.
								if (messageList.size() > 0) {
									oldestId = ((MessageListItem) messageList
											.get(messageList.size() - 1))
											.getId();
									newestId = ((MessageListItem) messageList
											.get(0)).getId();

									setRightText(getString(R.string.clear_all),
											R.drawable.bg_clear_tip);
								} else {
									oldestId = null;
									newestId = null;
									setRightText(getString(R.string.clear_all),
											R.drawable.bg_clear_tip_disable);
								}

								

							} else {
								showInfoPopup(getString(R.string.netErrorDesc), null);

							}
						} else {
							showInfoPopup(getString(R.string.netErrorDesc), null);

						}
						
						// Runs for every response, including errors reported in the body. An empty
						// or null list shows the empty image and disables pull-up, because there
						// is no oldest cursor to page from.
						if (messageList !=null ) {
							
							if (messageList.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								listView.setPullLoadEnable(false);
								
							} else {
								emptyView.setVisibility(View.GONE);
								listView.setPullLoadEnable(true);

							}
							
						}else{
							
							emptyView.setVisibility(View.VISIBLE);
							listView.setPullLoadEnable(false);
							
						}
						
						
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport errors also end in stopRefreshing, which clears loading so
						// later refreshes can start.
						L.handleException(error);
												
						hideProgressPopup();

						SafeCloudApp.toast(R.string.connectException);
						
						stopRefreshing();

					}
				});

	}

	/**
	 * Asks for confirmation, then deletes every message of this category on the server and empties
	 * the local list when that succeeds.
	 */
	void confirmClearAll() {
		showInfoTwoBtnPopup(getString(R.string.clearMsgTip), null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();

						ApiParams params = new ApiParams();
						params.put("type", "2");
						params.put("categoryId", type);
						showProgressPopup();

						executeRequest("message/deleteMessage.action", params,
								0, new Listener<APIResult>() {

									@Override
									public void onResponse(APIResult response) {
										hideProgressPopup();
										stopRefreshing();

										if (response == null) {
											showInfoPopup(getString(R.string.netErrorDesc), null);

										} else {
											if (response.state == 0
													|| response.state == 2) {
												SafeCloudApp.toast(response.message);

												// The list is cleared in place, so the adapter
												// already bound to it shows the empty state after
												// the notify call.
												messageList.clear();

												emptyView.setVisibility(View.VISIBLE);
												listView.setPullLoadEnable(false);

												oldestId = null;
												newestId = null;
												// The cleared list is cached as an empty JSON array,
												// so the next onCreate for this type starts empty.
												messageCache.put(type,
														JSONArray
																.toJSONString(messageList));
												adapter.notifyDataSetChanged();
												setRightText(
														getString(R.string.clear_all),
														R.drawable.bg_clear_tip_disable);
												

											} else if (response.state == 1) {

												// Same session rule: state 1 is ignored unless the
												// request came after the last login, and code 100
												// forces re-login.
												if (lastRequestTime > getMyLoginTime()) {

													if (response.code == 100) {

														showInfoPopup(
																getString(R.string.needLogin),
																null);

														new Handler()
																.postDelayed(
																		new Runnable() {

																			@Override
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

														showInfoPopup(response.message, null);

													}
												}

											} else {
												showInfoPopup(getString(R.string.netErrorDesc), null);

											}

										}

									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// On failure the local list is kept, and only the spinner
										// and refresh state are reset.
										L.handleException(error);
										
										SafeCloudApp.toast(R.string.connectException);
										hideProgressPopup();
										stopRefreshing();

									}
								});

					}
				});

	}

	/**
	 * Ends both the header and footer animations and stamps the header with the current local time
	 * in yyyy-MM-dd HH:mm:ss format. Clearing loading here is what lets the next load start.
	 */
	void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		listView.setRefreshTime(currentDate);

		
		loading = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setActivityView(R.layout.activity_message_center, R.string.messageBox);
		super.onCreate(savedInstanceState);
		
		    // The title from the "name" extra replaces the string resource passed to
		    // setActivityView.
		    setTitle(getIntent().getStringExtra("name"));

		// After recreation, the whole cache is rebuilt from the "msgList" text written by
		// onSaveInstanceState. It is replaced only when that text is non-empty.
		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("msgList"))) {
				messageCache = Utils.transferStringToStringHashMap(savedInstanceState.getString("msgList"));
			}
		}

		type = getIntent().getStringExtra("type");

		// A missing or empty cache entry for this type gives a new empty list. Otherwise the
		// cached JSON is parsed, so earlier items show before the network load that onResume
		// starts.
		if (TextUtils.isEmpty((CharSequence) messageCache.get(type))) {
			messageList = new ArrayList();

		} else {
			messageList = JSONArray.parseArray(
					(String) messageCache.get(type), MessageListItem.class);

		}

		initViews();

		

	}

	@Override
	public void onLoadMore() {

		// Pages older items only when a cursor exists and no load is running. It cancels requests
		// tagged with this activity first; otherwise it just stops the footer animation.
		if (!TextUtils.isEmpty(oldestId) && !loading) {
			RequestManager.cancelAll(this);
			loadMessages(1);
		} else {

			stopRefreshing();

		}

	}

	@Override
	public void onRefresh() {
		// Fetches newer items only with a newest cursor and no load in progress. Otherwise the
		// header animation is stopped so it does not keep spinning.
		if (!TextUtils.isEmpty(newestId) && !loading) {
			RequestManager.cancelAll(this);
			loadMessages(2);
		} else {

			stopRefreshing();

		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// While a load is running, resuming only resets the pull state. Otherwise an empty list
		// triggers a full load behind a progress popup, and a non-empty one fetches newer items.
		if (!loading) {
			
			if (messageList == null || messageList.size() == 0) {

				showProgressPopup();
				setRightText(getString(R.string.clear_all),
						R.drawable.bg_clear_tip_disable);
				oldestId=null;
				newestId=null;
				loadMessages(0);

			} else {

				setRightText(getString(R.string.clear_all),
						R.drawable.bg_clear_tip);
				// Cursors are recomputed from the list ends here because the list may have been
				// loaded from cache by onCreate.
				oldestId = ((MessageListItem) messageList.get(messageList
						.size() - 1)).getId();
				newestId = ((MessageListItem) messageList.get(0)).getId();
				loadMessages(2);

			}
		} else {

			stopRefreshing();

		}
		

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cache of every category is saved as HashMap.toString text, which onCreate reads back
		// through Utils.transferStringToStringHashMap.
		outState.putString("msgList", messageCache.toString());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Any message voice playback stops once the activity is no longer visible.
		MessageVoicePlayClickListener.stopPlay();

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		// Double-tap detection on the banner: each tap time is stored in lastLoginTime. Taps at
		// 1000 ms and 1300 ms give an interval of 300, under 400, so the list scrolls to the top.
		switch (v.getId()) {
				// 双击标题栏，回到列表顶部
				case R.id.topBanner: {
	
					long curTime = System.currentTimeMillis();
	
					long interval = curTime - lastLoginTime;
	
					if (interval < 400) {
	
						if (listView != null) {
							listView.smoothScrollToPosition(0);
						}
					}
	
					lastLoginTime = curTime;
	
					break;
	
				}
	
		}
	}

}
