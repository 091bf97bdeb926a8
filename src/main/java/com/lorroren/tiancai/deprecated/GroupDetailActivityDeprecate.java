/*
 * Shows one group's details as a header above a list of comments. The header holds member avatars,
 * name, type, validity date and target place, plus actions to share, show a QR code, clear chat,
 * add a shortcut and quit or dismiss. onResume computes the avatar column count and requests the
 * group detail; that reply fills groupInfo and triggers the member request, whose reply reaches
 * showMembers through the cache. The host flag from the intent decides whether the name is
 * editable, whether the target row reacts and whether the quit button dismisses the group.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.GroupMemberListActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.StartActivity;
import com.lorroren.tiancai.adapter.CommentListViewAdapter;
import com.lorroren.tiancai.adapter.GridGroupDetailAvatarAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GroupDetailInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.xlistview.XListView;
import com.lorroren.tiancai.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupDetailActivityDeprecate extends TopBannerActivity implements XListView.IXListViewListener {

	Context context;
	View headerView;

	GroupDetailInfo groupInfo;
	String groupId;
	XListView commentListView;
	private LayoutInflater inflater;
	/**
	 * Static and shared by every instance of this screen. initViews and refresh replies in
	 * GroupDetailActivityDeprecate$3 replace it, while load-more replies append to it.
	 */
	static List commentList;
	/**
	 * Static list backing the avatar grid. It is cleared and refilled in place, so the adapter
	 * created in initViews keeps seeing it. Its last entry may be the empty-id add cell.
	 */
	static List memberList = new ArrayList();
	CommentListViewAdapter commentAdapter;
	private TextView quitButton;

	TextView memberCountText;
	private GridView memberGrid;
	TextView dateText;
	TextView targetNameText;
	EditText groupNameInput;
	TextView typeLabel;
	ImageView typeIcon;
	RelativeLayout targetLayout;
	GridGroupDetailAvatarAdapter avatarAdapter;
	private static int columnCount;

	/**
	 * Id of the last comment in commentList, set by GroupDetailActivityDeprecate$3. When it is
	 * empty, onLoadMore has nothing to page from.
	 */
	String lastCommentId;

	boolean isHost = false;

	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_group_detail, R.string.title_activity_group_detail);
		super.onCreate(savedInstanceState);
		// Injection must come before initViews, which configures commentListView straight away.
		ButterKnife.inject(this);
		groupId = getIntent().getStringExtra("groupId");
		isHost = getIntent().getBooleanExtra("isGroupHost", false);
		nickName = getIntent().getStringExtra("groupNickName");
		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: if dp2px returns 96 for 32 dp and 180 for 60 dp on a 1080 px wide display,
		// columnCount below is (1080 - 96) / 180 = 5 after integer division.
		int width = dm.widthPixels;
		// number of 60dp avatar cells that fit beside 32dp of padding
		columnCount = (width - Utils.dp2px(getApplicationContext(), 32)) / Utils.dp2px(getApplicationContext(), 60);
		// The detail is reloaded on every resume, and only after columnCount is set, because its
		// reply starts loadMemberList.
		loadGroupDetail();
	}

	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_title_back);
		setLeftClick(new GroupDetailActivityDeprecate$5(this));
		setTitltClick();
		findViewById(R.id.rl_title_txt).setOnClickListener(new GroupDetailActivityDeprecate$6(this));
		if (inflater == null) {
			inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		commentListView.setPullLoadEnable(false);
		commentListView.setPullRefreshEnable(false);
		commentListView.setXListViewListener(this);

		headerView = inflater.inflate(R.layout.component_header_group_detail_xlist, null);
		memberCountText = (TextView) headerView.findViewById(R.id.txt_group_member_num);
		memberGrid = (GridView) headerView.findViewById(R.id.grid_avatar);
		dateText = (TextView) headerView.findViewById(R.id.txt_group_valid_date);
		targetNameText = (TextView) headerView.findViewById(R.id.txt_tag_addr);
		typeLabel = (TextView) headerView.findViewById(R.id.txt_group_type);
		typeIcon = (ImageView) headerView.findViewById(R.id.img_group_type);
		groupNameInput = (EditText) headerView.findViewById(R.id.edt_group_name);
		targetLayout = (RelativeLayout) headerView.findViewById(R.id.rl_clear_chat);
		quitButton = (TextView) headerView.findViewById(R.id.txt_group_op);

		headerView.findViewById(R.id.rl_share).setOnClickListener(new GroupDetailActivityDeprecate$7(this));

		headerView.findViewById(R.id.rl_group_qrcode).setOnClickListener(new GroupDetailActivityDeprecate$8(this));

		targetLayout.setVisibility(View.VISIBLE);
		targetLayout.setOnClickListener(new GroupDetailActivityDeprecate$9(this));

		// The header is added before setAdapter is called further down, the order that older
		// ListView versions require for header views.
		commentListView.addHeaderView(headerView);

		// The adapter receives the static memberList itself, so showMembers must keep changing
		// that list rather than assigning a new one.
		avatarAdapter = new GridGroupDetailAvatarAdapter(this, groupId, this, memberList);
		memberGrid.setAdapter(avatarAdapter);

		headerView.findViewById(R.id.rl_group_member).setOnClickListener(new GroupDetailActivityDeprecate$10(this));
		// Only the host gets the save button, which starts disabled and greyed, plus an editable
		// name with its watcher and the dismiss label. Everyone else gets a read-only name and the
		// quit label.
		if (isHost) {
			showRightText();
			setRightText(R.string.save, R.color.text_unselected);
			setRightClickable(false);
			setRightClick(new GroupDetailActivityDeprecate$11(this));
			groupNameInput.setEnabled(true);
			groupNameInput.addTextChangedListener(new GroupDetailActivityDeprecate$12(this));
			quitButton.setText(getString(R.string.del_group));
		} else {
			hideRightText();
			groupNameInput.setEnabled(false);
			quitButton.setText(getString(R.string.quit_group));
		}
		quitButton.setOnClickListener(new GroupDetailActivityDeprecate$13(this));
		memberGrid.setOnItemClickListener(new GroupDetailActivityDeprecate$14(this));
		findViewById(R.id.rl_add_shortcut).setOnClickListener(new GroupDetailActivityDeprecate$15(this));
		// The target row has both a long-press handler and a click handler. Because the long-press
		// handler returns true, a long press does not also count as a click.
		findViewById(R.id.rl_tag).setOnLongClickListener(new GroupDetailActivityDeprecate$16(this));
		findViewById(R.id.rl_tag).setOnClickListener(new GroupDetailActivityDeprecate$17(this));

		commentList = new ArrayList();
		commentAdapter = new CommentListViewAdapter(context, commentList);
		commentListView.setAdapter(commentAdapter);

	}

	/**
	 * Copies alarm types onto matching members of memberList. For each alarm, the first member
	 * with the same user id gets the alarm's type, and a null or empty type is stored as an empty
	 * string. The grid is then redrawn.
	 */
	@Override
	protected void handleAlarms(List alarmList) {
		super.handleAlarms(alarmList);
		if (alarmList.size() > 0) {
			for (ALARM_INFO alarm : (List<ALARM_INFO>) alarmList) {
				for (CacheUserInfo item : (List<CacheUserInfo>) memberList) {
					if (item.getId().equals(alarm.getUserId())) {
						if(TextUtils.isEmpty(alarm.getAlarmType())){
							item.setAlarmType("");
							break;
						}
						item.setAlarmType(alarm.getAlarmType());
						break;
					}
				}
			}
		}
		avatarAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Request code 0 comes from the target picker started by GroupDetailActivityDeprecate$17. On
	 * RESULT_OK the picked name, coordinates and address are posted to
	 * friendgroup/updateGroupInfo.action, and GroupDetailActivityDeprecate$22 applies them once
	 * the reply arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0 :
				if (resultCode == RESULT_OK) {
					final String name = data.getExtras().getString("targetName");
					// The picker's coordinates go through Utils.gcj02ToWgs84 before being sent and
					// stored, the reverse of the conversion GroupDetailActivityDeprecate$17
					// applies when opening the picker.
					final LatLng latLng = Utils.gcj02ToWgs84(new LatLng(data.getExtras().getDouble("lat"),
							data.getExtras().getDouble("lon")));
					final String address = data.getExtras().getString("cTargetAddress");
					showProgressPopup();
					ApiParams pa = new ApiParams().with("groupId", groupId).with("targetName", name)
							.with("lat", latLng.latitude + "").with("lon", latLng.longitude + "")
							.with("cTargetAddress", address);
					executeRequest("friendgroup/updateGroupInfo.action", pa, 0,
							new GroupDetailActivityDeprecate$22(this, name, latLng, address),
							new GroupDetailActivityDeprecate$23(this));
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		loadComments(true);
	}

	@Override
	public void onLoadMore() {
		// Without a lastCommentId there is no page to continue from, so the user is told and the
		// list's indicators are stopped at once.
		if (!TextUtils.isEmpty(lastCommentId)) {
			loadComments(false);
		} else {
			SafeCloudApp.toast(R.string.there_is_no_more_comment);
			finishRefresh();
		}
	}

	/**
	 * A refresh requests the first page with method value 2. A load-more uses 0 instead and adds
	 * historyOrNewest and the last comment id.
	 */
	private void loadComments(final boolean refresh) {
		ApiParams pa = new ApiParams();
		pa.put("groupId", groupId);
		int httpMethod = 2;
		if (!refresh) {
			httpMethod = 0;
			pa.put("historyOrNewest", "1");
			pa.put("commentId", lastCommentId);
		}
		executeRequest("friendgroup/findGroupCommentPageList.action", pa, httpMethod,
				new GroupDetailActivityDeprecate$3(this, refresh), new GroupDetailActivityDeprecate$4(this));

	}

	/**
	 * Rebuilds memberList from the cache reply. While the group is below
	 * SafeCloudApp.getGroupMaxMember(), it then appends the entry that
	 * GroupDetailActivityDeprecate$14 routes to ModifyGroupMemberActivity.
	 */
	void showMembers(List userlist) {
		memberList.clear();
		for (CacheUserInfo ui : (List<CacheUserInfo>) userlist) {
			memberList.add(ui);
		}
		// an entry with an empty id is the "add member" cell
		CacheUserInfo addInfo = new CacheUserInfo();
		if (groupInfo.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
			addInfo.setId("");
			memberList.add(addInfo);
		}
		avatarAdapter.notifyDataSetInvalidated();
	}

	private void loadGroupDetail() {
		ApiParams pa = new ApiParams();
		pa.put("groupId", groupId);
		showProgressPopup();
		executeRequest("friendgroup/findgroupDetailInfo.action", pa, 2, new GroupDetailActivityDeprecate$2(this));

	}

	/**
	 * Requests as many members as one grid row shows. With columnCount 5 and room for more
	 * members, num is 4, so the add cell from showMembers fills the fifth column; a full group
	 * asks for all 5.
	 */
	final void loadMemberList() {
		ApiParams pa = new ApiParams();
		pa.put("groupId", groupId);
		pa.put("dataVer", "0");
		if (groupInfo.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
			pa.put("num", (columnCount - 1) + "");
		} else {
			pa.put("num", columnCount + "");
		}
		// The cached member list is refreshed before the server request, and the server reply
		// later reads member details back through the same cache.
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId, null);
		executeRequest("friendgroup/findgroupMemberListV2.action", pa, 0, new GroupDetailActivityDeprecate$1(this));

	}

	/**
	 * Passes the group id, the host flag and groupInfo's guardian id to GroupMemberListActivity,
	 * so groupInfo must be loaded before any caller reaches this.
	 */
	final void openMemberList() {
		Intent i = new Intent(GroupDetailActivityDeprecate.this, GroupMemberListActivity.class);
		i.putExtra("groupId", this.groupId);
		i.putExtra("isGroupHost", isHost);
		i.putExtra("groupHostId", groupInfo.getCGuardianId());
		startActivity(i);
	}

	final void shareGroup() {
		ApiParams pa = new ApiParams();
		pa.put("groupId", groupId);
		showProgressPopup();
		executeRequest("friendgroup/groupShare.action", pa, 0, new GroupDetailActivityDeprecate$20(this),
				new GroupDetailActivityDeprecate$21(this));

	}

	/**
	 * Stops both pull indicators and stamps the current time, as yyyy-MM-dd HH:mm:ss, as the
	 * list's refresh time. Each comment reply and comment error ends here.
	 */
	final void finishRefresh() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		commentListView.setRefreshTime(dateFormat.format(new Date()));
	}

	/**
	 * Sends the input text as the new group name. GroupDetailActivityDeprecate$18 stores it
	 * locally only after the server replies.
	 */
	final void updateGroupName() {

		final String name = groupNameInput.getText().toString();
		ApiParams pa = new ApiParams().with("groupId", groupId).with("groupName", name);
		executeRequest("friendgroup/updateGroupInfo.action", pa, 0, new GroupDetailActivityDeprecate$18(this, name),
				new GroupDetailActivityDeprecate$19(this));
	}

	final void createShortcut() {
		Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, groupInfo.getGroupName());
		// Setting duplicate to false asks the launcher not to add a second copy of an existing
		// shortcut.
		addShortcutIntent.putExtra("duplicate", false);
		// 快捷方式的动作
		Intent i = new Intent(getApplicationContext(), StartActivity.class);
		// The shortcut opens StartActivity carrying only the groupId.
		i.putExtra("groupId", groupId);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_shortcut_group);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 发送广播。
		sendBroadcast(addShortcutIntent);
		showInfoPopup(getString(R.string.have_create_shortcut), null);
	}
}
