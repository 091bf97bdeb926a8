/*
 * Screen that lists the members of one group in sections by pinyin key, with a side letter bar for
 * jumping to a section. Each onResume reloads the members from the file cache through
 * GroupMemberListActivity$1, which also rebuilds the letter index. Swipe menus let the group host
 * rename or delete members. Taps open a member's details, and alarm updates mark members with
 * their alarm type. The member list and group id are static, and every listener class reads and
 * changes them.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.GroupMemberListAdapter;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.MyLetterListView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberListActivity extends TopBannerActivity {
	SwipeMenuListView listView;
    MyLetterListView letterListView;

    RelativeLayout addFriendLayout;

	/**
	 * Static, so it is shared by all listeners and outlives any one activity instance. Entries are
	 * members and the header entries that mark each section.
	 */
	static List memberList=new ArrayList();

	GroupMemberListAdapter adapter;
	/**
	 * Set from the intent in each onCreate, so the newest instance decides which group all
	 * requests use.
	 */
	static String groupId;

	/**
	 * Maps a pinyin key to the list position of its section. sectionLetters has one slot per
	 * memberList entry and is filled only at section starts.
	 */
	HashMap letterIndex;
	String[] sectionLetters;
	Handler handler=new Handler();
	GroupMemberListActivity$OverlayThread overlayThread;
	TextView overlayText;
	/**
	 * Only a group host gets swipe menu items.
	 */
	boolean isGroupHost=false;
	//组长ID
    private String groupHostId;
	
	/**
	 * TypedValue.applyDimension scales dp by the screen density; for example, 60 dp at density 1.5
	 * gives 90 px.
	 */
	int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * ButterKnife.inject must run before this, because it reads listView, letterListView and
	 * addFriendLayout.
	 */
	private void setupViews() {
        showLeftButton();

        setLeftButtonImage(R.drawable.btn_back);
        setLeftClick(new GroupMemberListActivity$2(this));

		adapter=new GroupMemberListAdapter(this, memberList);
        listView.setAdapter(adapter);
        adapter.setGroupHostId(groupHostId);
		listView.setDividerHeight(0);
		SwipeMenuCreator creator = new GroupMemberListActivity$3(this);
		
		// set creator
		listView.setMenuCreator(creator);
		
		listView.setOnMenuItemClickListener(new GroupMemberListActivity$4(this));
		
		listView.setOnSwipeListener(new GroupMemberListActivity$5(this));
		listView.setOnItemClickListener(new GroupMemberListActivity$6(this));
        
		letterListView.setOnTouchingLetterChangedListener(new GroupMemberListActivity$LetterListViewListener(this));
		letterIndex=new HashMap();
		handler = new Handler();
		overlayThread = new GroupMemberListActivity$OverlayThread(this);
		addOverlayView();
        
        addFriendLayout.setOnClickListener(new GroupMemberListActivity$7(this));
    }

    /**
     * The overlay is added straight to the window manager and cannot take focus or touches, so
     * input passes through to the list. onDestroy removes it again.
     */
    private void addOverlayView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlayText = (TextView) inflater.inflate(R.layout.list_position, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams  lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    @Override
    protected void handleAlarms(List alarmList) {
        super.handleAlarms(alarmList);
        if(alarmList.size()>0) {
            for(Object obj: alarmList) {
                ALARM_INFO info = (ALARM_INFO)obj;
                for(Object o: memberList) {
                    CacheUserInfo user = (CacheUserInfo)o;
                    if(info.getUserId().equals(user.getId())) {
                    	if(TextUtils.isEmpty(info.getAlarmType())) {
                    		user.setAlarmType("");
                    	}
                    	else {
                    		user.setAlarmType(info.getAlarmType());
                    	}
                        break;
                    }
                }
            }
            adapter.notifyDataSetInvalidated();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are given to TopBannerActivity before its onCreate runs.
        setActivityView(R.layout.activity_groupmember_list, R.string.title_activity_group_member_list);
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("groupId");
        isGroupHost=getIntent().getBooleanExtra("isGroupHost", false);
        groupHostId=getIntent().getStringExtra("groupHostId");
		// Views must be bound before setupViews registers listeners on them.
		ButterKnife.inject(this);
        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pairs with addView in addOverlayView; the overlay is detached immediately rather than
        // waiting for the window to close.
        windowManager.removeViewImmediate(overlayText);
    }

    @Override
	protected void onResume() {
		super.onResume();
        // Members are reloaded on every resume, for example after returning from
        // ModifyGroupMemberActivity. GroupMemberListActivity$1 hides the popup when the data
        // arrives.
        showProgressPopup();
        SafeCloudApp.getmCache().getGroupMemberDetailList(activity, groupId,2, new GroupMemberListActivity$1(this));
	}
	
	/**
	 * Id of the member whose swipe menu was last used; the delete request and its cache update
	 * read it.
	 */
	String selectedUserId;
    
    /**
     * The handler is created with the activity, and the rename popup posts its result to it.
     */
    public GroupMemberListActivity$GroupMemberListHandler messageHandler = new GroupMemberListActivity$GroupMemberListHandler(new WeakReference(this));

}
