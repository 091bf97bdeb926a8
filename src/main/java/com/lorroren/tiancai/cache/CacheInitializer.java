/*
 * Loads the friend list, the user info of those friends and of the logged-in user, the group list
 * and each group's member list from the server into FileCache, then reports one combined result to
 * a stored InitialListener. init starts a friend branch and a group branch side by side. The
 * friend branch ends in markFriendsReady once user info succeeds. The group branch ends in
 * onGroupMembersRefreshed once every group in resultMaps has answered. Whichever branch finishes
 * second sees the other's flag set, calls onInitialSucceed(null) and resets the flags and
 * resultMaps, and failInitial resets the same state on any error; refreshGroupList and
 * refreshGroupMemberList bypass this state and report straight to their own listener argument.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.CacheFriendList;
import com.lorroren.tiancai.model.CacheFriendListItem;
import com.lorroren.tiancai.model.CacheGroupMemberList;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheInitializer
{
	/**
	 * Outcome callback; the shared cycle calls onInitialSucceed with null, and onInitialFailed
	 * receives the error message typed as T.
	 */
	public interface InitialListener<T> {
		public void onInitialSucceed(T result);
		public void onInitialFailed(T errorMsg);
	}

	/**
	 * Raw list of GroupListItem; GroupListResponse sets it before calling loadAllGroupMembers,
	 * which iterates it.
	 */
	static List groupList;
	/**
	 * One entry per group whose member request belongs to the current cycle; it is replaced by a
	 * fresh list at every start, success and failure.
	 */
	private static ArrayList<ResultMap> resultMaps;

	/**
	 * Set when the friend branch has finished, or preset by refreshGroupInfo so that the group
	 * branch alone completes the cycle.
	 */
	private static boolean friendsReady;
	/**
	 * Set when every group has answered before the friend branch finished, or preset by
	 * refreshFriendList.
	 */
	private static boolean groupsReady;

	/**
	 * Listener of the current cycle, replaced by init, refreshFriendList and refreshGroupInfo.
	 */
	private static InitialListener listener;

	static
	{
		friendsReady = false;
		groupsReady = false;
	}

	// cacheStrategy: 0 = no cache, 1 = force refresh, 2 = soft refresh
	private static void requestFriendList(int cacheStrategy)
	{
		// Returns null when nothing is stored, and also loads the stored list into FileCache as a
		// side effect.
		final String dataVer = loadLocalFriendDataVer();

		BackeyPost req = new FriendListRequest("friendship/findfriendsListV2.action", new FriendListResponse(dataVer), new FriendListError(), dataVer);
		// Any value other than 0, 1 or 2 leaves the request at BackeyPost's defaults.
		if (cacheStrategy == 0)
		{
			req.setShouldCache(false);
		}
		else if (cacheStrategy == 1)
		{
			req.shouldForceRefresh(true);
		}
		else if (cacheStrategy == 2)
		{
			req.shouldSoftRefresh(true);
		}

		RequestManager.addRequest(req, null);
	}

	/**
	 * Builds "uid,dataVer" pairs joined by '|'. Example: friend a cached at version 5, friend b
	 * not cached, own id c cached at 3 gives "a,5|b,0|c,3|", and the trailing bar is then removed.
	 * Results go to the listener argument, not the static field.
	 */
	static void fetchUserInfo(InitialListener listener)
	{
		StringBuffer sb = new StringBuffer();
		List<String> uidList = new ArrayList<String>();

		List<CacheFriendListItem> fList = FileCache.getCacheFriendList();
		for (CacheFriendListItem temp : fList)
		{
			uidList.add(temp.getCFriendId());
		}
		// Own id is appended last, so it is requested even when the friend list is empty.
		if (SafeCloudApp.getMyLoginInfo() != null)
			uidList.add(SafeCloudApp.getMyLoginInfo().getId());

		for (String id : uidList)
		{
			boolean isCacheExists = false;
			for (Object object : FileCache.getAllCacheUserInfoList())
			{
				CacheUserInfo temp = (CacheUserInfo) object;

				if (id.equals(temp.getId()))
				{
					sb.append(id).append(",").append(temp.getDataVer()).append("|");
					isCacheExists = true;
					break;
				}
			}
			// A uid with no cached entry is sent with version 0.
			if (!isCacheExists)
			{
				sb.append(id).append(",").append("0").append("|");
			}
		}

		// ask the server for the latest user info of these uids ("uid,dataVer" pairs joined by '|')
		if (sb.length() > 0)
		{
			StringBuffer temp = sb.deleteCharAt(sb.length() - 1);
			ApiParams params = new ApiParams().with("type", "1").with("accounts", temp.toString());
			BackeyPost post = new UserInfoRequest("user/findUserInfoV2.action", new UserInfoResponse(listener), new UserInfoError(listener), params);
			post.shouldForceRefresh(true);
			RequestManager.addRequest(post, null);
		}
		else
		{
			// Reached only when there are no friends and no login info, so no request is sent.
			if (listener != null)
			{
				listener.onInitialFailed(SafeCloudApp.getContext().getString(R.string.get_personal_info_fail));
			}
		}
	}

	/**
	 * A null groupId, as passed when there are no groups, matches no entry; with resultMaps empty,
	 * allRefreshed stays true, so the group branch still completes.
	 */
	static void onGroupMembersRefreshed(String groupId)
	{
		synchronized (CacheInitializer.class)
		{
			for (ResultMap result : resultMaps)
			{
				if (result.getGroupId().equals(groupId))
				{
					result.setRefreshed(true);
					break;
				}
			}

			boolean allRefreshed = true;
			for (ResultMap result : resultMaps)
			{
				if (!result.isRefreshed())
				{
					allRefreshed = false;
					break;
				}
			}

			if (allRefreshed)
			{
				// If the friend branch already finished, this call completes the cycle; otherwise
				// it leaves groupsReady for markFriendsReady to find.
				if (friendsReady)
				{
					if (listener != null)
					{
						listener.onInitialSucceed(null);
					}
					friendsReady = false;
					groupsReady = false;
					resultMaps = new ArrayList<ResultMap>();
				}
				else
				{
					groupsReady = true;
				}
			}
		}
	}

	/**
	 * Counterpart of onGroupMembersRefreshed for the friend branch, reached through
	 * FriendListInitialListener after user info succeeds.
	 */
	static void markFriendsReady()
	{
		friendsReady = true;

		if (groupsReady)
		{
			if (listener != null)
			{
				listener.onInitialSucceed(null);
			}
			friendsReady = false;
			groupsReady = false;
			resultMaps = new ArrayList<ResultMap>();
		}
	}

	static void failInitial(String errorMsg)
	{
		// A null or empty message is replaced by the generic network text, so callers may pass
		// null or "".
		if (TextUtils.isEmpty(errorMsg))
		{
			errorMsg = SafeCloudApp.getContext().getResources().getString(R.string.Internet_fault_tips);
		}
		if (listener != null)
		{
			listener.onInitialFailed(errorMsg);
		}
		friendsReady = false;
		groupsReady = false;
		resultMaps = new ArrayList<ResultMap>();
	}

	/**
	 * Each group's entry is added just before its request is posted. With no groups, it calls
	 * onGroupMembersRefreshed(null) directly.
	 */
	static void loadAllGroupMembers()
	{
		resultMaps = new ArrayList<ResultMap>();

		if (groupList.size() > 0)
		{
			for (Object object : groupList)
			{
				GroupListItem temp = (GroupListItem) object;

				ResultMap result = new ResultMap();
				result.setGroupId(temp.getId());
				result.setRefreshed(false);
				resultMaps.add(result);

				requestGroupMembers(temp.getId());
			}
		}
		else
		{
			onGroupMembersRefreshed(null);
		}
	}

	private static void requestGroupMembers(final String groupId)
	{
		// Local version, or null; it also seeds FileCache with the stored members.
		String dataVer = loadLocalGroupDataVer(groupId);
		BackeyPost post = new GroupMembersRequest("friendgroup/findgroupMemberListV2.action", new GroupMembersResponse(dataVer, groupId), new GroupMembersError(), groupId, dataVer);
		post.shouldForceRefresh(true);
		RequestManager.addRequest(post, null);
	}

	private static String loadLocalGroupDataVer(String groupId)
	{
		// Stored under "cache_group_member_list" followed by the group id.
		String result = PrefsUtils.load("cache_group_member_list" + groupId, "");

		if (TextUtils.isEmpty(result))
		{
			return null;
		}

		CacheGroupMemberList temp = JSON.parseObject(result, CacheGroupMemberList.class);
		FileCache.setCacheGroupMemberMap(groupId, temp);

		return temp.getDataVer();
	}

	private static void requestGroupList()
	{
		BackeyPost req = new GroupListRequest("friendgroup/findgroupList.action", new GroupListResponse(), new GroupListError());
		req.shouldForceRefresh(true);
		RequestManager.addRequest(req, null);
	}

	private static String loadLocalFriendDataVer()
	{
		String result = PrefsUtils.load("cache_friend_list", "");

		if (TextUtils.isEmpty(result))
		{
			return null;
		}

		CacheFriendList temp = JSON.parseObject(result, CacheFriendList.class);
		String dataVer = temp.getDataVer();
		FileCache.setCacheFriendListStructure(temp);

		return dataVer;
	}

	/**
	 * Resets both flags so that both branches must finish before success is reported.
	 */
	public static void init(InitialListener __listener)
	{
		friendsReady = false;
		groupsReady = false;
		resultMaps = new ArrayList<ResultMap>();
		listener = __listener;

		// Strategy 1 forces a refresh of the friend list.
		requestFriendList(1);
		requestGroupList();
	}

	/**
	 * groupsReady is preset to true, so markFriendsReady alone completes this cycle.
	 */
	public static void refreshFriendList(int cacheStrategy, InitialListener __listener)
	{

		friendsReady = false;
		groupsReady = true;
		resultMaps = new ArrayList<ResultMap>();
		listener = __listener;

		requestFriendList(cacheStrategy);
	}

	/**
	 * friendsReady is preset to true, so the group branch alone completes this cycle.
	 */
	public static void refreshGroupInfo(InitialListener __listener)
	{

		friendsReady = true;
		groupsReady = false;
		resultMaps = new ArrayList<ResultMap>();
		listener = __listener;

		requestGroupList();
	}

	// cacheStrategy: 0 = no cache, 1 = force refresh, 2 = soft refresh
	public static void refreshGroupList(int cacheStrategy, InitialListener listener)
	{
		// The parsed list is stored only in FileCache; groupList is not set and no member requests
		// follow.
		BackeyPost post = new GroupListRefreshRequest("friendgroup/findgroupList.action", new GroupListRefreshResponse(listener), new GroupListRefreshError(listener));

		if (cacheStrategy == 0)
		{
			post.setShouldCache(false);
		}
		else if (cacheStrategy == 1)
		{
			post.shouldForceRefresh(true);
		}
		else if (cacheStrategy == 2)
		{
			post.shouldSoftRefresh(true);
		}

		RequestManager.addRequest(post, null);
	}

	/**
	 * Covers one group only. A network error is only logged and toasted, so the listener is not
	 * told of it.
	 */
	public static void refreshGroupMemberList(final String groupId, InitialListener listener)
	{
		String dataVer = loadLocalGroupDataVer(groupId);
		BackeyPost post = new GroupMembersRefreshRequest("friendgroup/findgroupMemberListV2.action", new GroupMembersRefreshResponse(listener, dataVer, groupId), new GroupMembersRefreshError(),
				groupId, dataVer);
		post.shouldForceRefresh(true);
		RequestManager.addRequest(post, null);
	}
}
