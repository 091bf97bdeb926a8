/*
 * Keeps in-memory copies of the friend list, the group list, per-group member lists and user info
 * records, each loaded lazily from a JSON string that PrefsUtils stores under a fixed key and
 * written back when replaced. Static getters build each copy on first use under a lock on the
 * class; setters replace the contents and persist them. Instance methods turn lists of ids into
 * CacheUserInfo records. When every id is cached and refreshMode is -1, they answer from memory at
 * once. Otherwise refreshUserInfoList posts the ids with their data versions to the server, merges
 * the reply into the user cache, saves it and calls back. Friend or group nicknames are copied
 * onto the records before the caller's listener receives them.
 */
package com.lorroren.tiancai.cache;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheFriendList;
import com.lorroren.tiancai.model.CacheFriendListItem;
import com.lorroren.tiancai.model.CacheGroupMemberList;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PingYinUtil;
import com.lorroren.tiancai.utils.PinyinComparator;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCache {

    /**
     * Friend list items parsed from the result string of the wrapper stored under
     * "cache_friend_list". cacheFriendListWrapper reads and writes the same key.
     */
    private static List cacheFriendList;

    /**
     * Group list items, stored as a plain JSON array under "cache_group_list" rather than inside a
     * wrapper.
     */
    private static List groupListCache;

    /**
     * Maps a group id to its member list wrapper. Each entry is persisted under
     * "cache_group_member_list" followed by the group id. The map is created on first use by
     * loadGroupMemberList.
     */
    private static HashMap groupMemberListCache;

    /**
     * User info records persisted under "cache_user_info". refreshUserInfoList replaces entries
     * whose id matches a server record and appends entries for new ids.
     */
    static List userInfoCache;

    /**
     * Holds the friend list data version and its JSON result string. setCacheFriendList writes the
     * current list into this wrapper before saving it.
     */
    private static CacheFriendList cacheFriendListWrapper;

    /**
     * Set to the caller activity by getCacheUserInfo, getGroupMemberDetailTopNUserInfo and
     * refreshUserInfoList.
     */
    private Activity activity;

    /**
     * Returns the member list wrapper for one group, creating the map first if needed. The group's
     * stored JSON is read only on the first request for that id; later calls return the map entry.
     * This is why setCacheGroupMemberMap updates the map and the preferences together.
     */
    private static CacheGroupMemberList loadGroupMemberList(String cGroupId) {
        if (groupMemberListCache == null) {
            synchronized (FileCache.class) {
                if (groupMemberListCache == null) {
                    groupMemberListCache = new HashMap();
                }
            }
        }

        if (groupMemberListCache.get(cGroupId) == null) {
            // The key is the prefix with the group id appended; for group "g1" it is
            // "cache_group_member_list" + "g1". A missing or empty stored value produces a new
            // empty wrapper instead of a parsed one.
            String obj = PrefsUtils.load("cache_group_member_list" + cGroupId, "");
            if (TextUtils.isEmpty(obj))
                groupMemberListCache.put(cGroupId, new CacheGroupMemberList());
            else
                groupMemberListCache.put(cGroupId, JSON.parseObject(obj, CacheGroupMemberList.class));
        }
        return (CacheGroupMemberList) groupMemberListCache.get(cGroupId);
    }

    /**
     * Maps ids to cached records in the order of uids and skips ids with no cached record. For
     * uids [a, b, c] with a and c cached, the result is [record a, record c]. An id listed twice
     * yields its record twice. Each id must be non-null, because equals is called on it.
     */
    private List getCacheUserInfos(List uids) {
        List<CacheUserInfo> cacheUserInfos = new ArrayList<>();
        for (String uid : (List<String>) uids) {
            for (CacheUserInfo userInfo : (List<CacheUserInfo>) FileCache.getAllCacheUserInfoList()) {
                if (uid.equals(userInfo.getId())) {
                    cacheUserInfos.add(userInfo);
                    break;
                }
            }
        }
        return cacheUserInfos;
    }

    /**
     * Returns the ids from uids that have no cached record; in the same example it returns [b].
     * Callers treat an empty result, together with refreshMode -1, as permission to answer from
     * memory without a request.
     */
    private List getUncachedUserIds(List uids) {
        List uncachedUids = new ArrayList<>();
        for (String uid : (List<String>) uids) {
            boolean isIn = false;
            for (CacheUserInfo userInfo : (List<CacheUserInfo>) FileCache.getAllCacheUserInfoList()) {
                if (uid.equals(userInfo.getId())) {
                    isIn = true;
                    break;
                }
            }
            if (!isIn) {
                uncachedUids.add(uid);
            }
        }
        return uncachedUids;
    }

    /**
     * Delegates all loading to CacheInitializer.init; the listener is handed on unchanged.
     */
    public void init(final CacheInitializer.InitialListener listener) {
        CacheInitializer.init(listener);
    }

    /**
     * Replaces the wrapper with a new one that carries the given data version and result. The
     * in-memory list is cleared and refilled only when the result is non-empty; an empty result
     * leaves the list as it was. The wrapper is persisted in both cases.
     */
    public static void setCacheFriendListStructure(CacheFriendList friendListStructure) {
        cacheFriendListWrapper = new CacheFriendList();
        cacheFriendListWrapper.setDataVer(friendListStructure.getDataVer());
        cacheFriendListWrapper.setResult(friendListStructure.getResult());
        if (TextUtils.isEmpty(friendListStructure.getResult()) == false) {
            // Calling the getter instead of reading the field makes sure the list has been loaded
            // and is non-null before it is cleared.
            FileCache.getCacheFriendList().clear();
            List<CacheFriendListItem> cacheFriendList = JSONArray.parseArray(friendListStructure.getResult(), CacheFriendListItem.class);
            for (CacheFriendListItem cacheFriendListItem : cacheFriendList) {
                // The local list declared above shadows the static field, so the field is named
                // through the class to fill the shared list.
                FileCache.cacheFriendList.add(cacheFriendListItem);
            }
        }
        // The whole wrapper is saved so that getCacheFriendList can parse the result string again
        // after a cold start.
        PrefsUtils.refresh("cache_friend_list", JSON.toJSONString(cacheFriendListWrapper));
    }

    /**
     * Loads the friend list wrapper once, using the same check, lock and second check as the other
     * getters. An empty stored value gives an empty wrapper.
     */
    private static CacheFriendList loadFriendList() {
        if (cacheFriendListWrapper == null) {
            synchronized (FileCache.class) {
                if (cacheFriendListWrapper == null) {
                    String obj = PrefsUtils.load("cache_friend_list", "");
                    if (TextUtils.isEmpty(obj)) {
                        cacheFriendListWrapper = new CacheFriendList();
                    } else {
                        cacheFriendListWrapper = JSON.parseObject(obj, CacheFriendList.class);
                    }
                }
            }
        }
        return cacheFriendListWrapper;
    }

    /**
     * Parses the stored wrapper and then its result string into items. If that second parse yields
     * null, an empty list is used, so callers always receive a list they can iterate and change.
     */
    public static List<CacheFriendListItem> getCacheFriendList() {
        if (cacheFriendList == null) {
            synchronized (FileCache.class) {
                if (cacheFriendList == null) {
                    String obj = PrefsUtils.load("cache_friend_list", "");
                    if (TextUtils.isEmpty(obj)) {
                        cacheFriendList = new ArrayList<>();
                    } else {
                        CacheFriendList cacheFriendListWrapper = JSON.parseObject(obj, CacheFriendList.class);
                        List<CacheFriendListItem> parsed = JSONArray.parseArray(cacheFriendListWrapper.getResult(), CacheFriendListItem.class);
                        cacheFriendList = parsed == null ? new ArrayList<CacheFriendListItem>() : parsed;
                    }
                }
            }
        }
        return cacheFriendList;
    }

    /**
     * A null argument is ignored. Otherwise the items are copied into the shared list, serialized
     * into the wrapper's result and saved. The wrapper keeps whatever data version it already
     * held. deleteFriendListItem relies on this method to persist its result.
     */
    public static void setCacheFriendList(List cacheFriendList) {
        if (cacheFriendList != null) {
            FileCache.getCacheFriendList().clear();
            for (CacheFriendListItem cacheFriendListItem : (List<CacheFriendListItem>) cacheFriendList) {
                FileCache.cacheFriendList.add(cacheFriendListItem);
            }
            CacheFriendList structure = FileCache.loadFriendList();
            structure.setResult(JSON.toJSONString(FileCache.cacheFriendList));
            PrefsUtils.refresh("cache_friend_list", JSON.toJSONString(structure));
        }
    }

    /**
     * Loads the group list on first use. An empty stored value gives an empty, writable list.
     */
    public static List getCacheGroupList() {
        if (groupListCache == null) {
            synchronized (FileCache.class) {
                if (groupListCache == null) {
                    String obj = PrefsUtils.load("cache_group_list", "");
                    if (TextUtils.isEmpty(obj)) {
                        groupListCache = new ArrayList<>();
                    } else {
                        groupListCache = JSONArray.parseArray(obj, GroupListItem.class);
                    }
                }
            }
        }
        return groupListCache;
    }

    /**
     * A null argument is ignored. Otherwise the shared list's contents are replaced and the whole
     * list is saved as a JSON array.
     */
    public static void setCacheGroupList(List groupList) {
        if (groupList != null) {
            FileCache.getCacheGroupList().clear();
            FileCache.getCacheGroupList().addAll(groupList);
            PrefsUtils.refresh("cache_group_list", JSON.toJSONString(FileCache.groupListCache));
        }
    }

    /**
     * Parses the member JSON on every call, so each call returns a new list. Changes made to that
     * list reach the cache only when they are passed back to setCacheGroupMemberList, as the
     * rename, delete and add methods do.
     */
    public static List getCacheGroupMemberList(String cGroupId) {
        CacheGroupMemberList cacheGroupMemberListWrapper = FileCache.loadGroupMemberList(cGroupId);
        String cacheGroupMemberList = cacheGroupMemberListWrapper.getResult();
        if (TextUtils.isEmpty(cacheGroupMemberList))
            return new ArrayList<>();
        else
            return JSONArray.parseArray(cacheGroupMemberList, CacheGroupMemberListItem.class);
    }

    /**
     * Serializes the list into the group's wrapper, then stores the wrapper through
     * setCacheGroupMemberMap so that the map and the preferences hold the same data.
     */
    public static void setCacheGroupMemberList(String cGroupId, List cacheGroupMemberList) {
        CacheGroupMemberList cacheGroupMemberListWrapper = FileCache.loadGroupMemberList(cGroupId);
        cacheGroupMemberListWrapper.setResult(JSON.toJSONString(cacheGroupMemberList));
        FileCache.setCacheGroupMemberMap(cGroupId, cacheGroupMemberListWrapper);
    }

    /**
     * The map is updated only if it exists, but the preferences are always written. After
     * clearCache, the next loadGroupMemberList for this group therefore reads this value back.
     */
    public static void setCacheGroupMemberMap(String cGroupId, CacheGroupMemberList cacheGroupMemberList) {
        if (FileCache.groupMemberListCache != null) {
            FileCache.groupMemberListCache.put(cGroupId, cacheGroupMemberList);
        }
        PrefsUtils.refresh("cache_group_member_list" + cGroupId, JSON.toJSONString(cacheGroupMemberList));
    }

    /**
     * Loads the user info records on first use. An empty stored value gives an empty list that
     * refreshUserInfoList can later append to.
     */
    public static List getAllCacheUserInfoList() {
        if (userInfoCache == null) {
            synchronized (FileCache.class) {
                if (userInfoCache == null) {
                    String obj = PrefsUtils.load("cache_user_info", "");
                    if (TextUtils.isEmpty(obj)) {
                        userInfoCache = new ArrayList<>();
                    } else {
                        userInfoCache = JSONArray.parseArray(obj, CacheUserInfo.class);
                    }
                }
            }
        }
        return userInfoCache;
    }

    /**
     * Scans the user cache in order and returns the first record whose id equals uid. A null or
     * empty uid returns null without loading the cache.
     */
    public static CacheUserInfo getCacheUserInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (CacheUserInfo userInfo : (List<CacheUserInfo>) FileCache.getAllCacheUserInfoList()) {
                if (uid.equals(userInfo.getId())) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Collects the friend ids in friend-list order and resolves them to user records, labelling
     * each record with that friend's nickname. When the refresh passes back null, the listener is
     * not called.
     */
    public void getFriendDetailList(final Activity callerActivity, int refreshMode, final UserInfoListener listener) {
        final List<CacheFriendListItem> friendItems = FileCache.getCacheFriendList();
        List<String> friendAccounts = new ArrayList<>();
        for (CacheFriendListItem cacheFriendListItem : friendItems) {
            friendAccounts.add(cacheFriendListItem.getCFriendId());
        }

        List uncachedUids = getUncachedUserIds(friendAccounts);
        // With refreshMode -1 and every friend cached, the answer comes from memory. If even one
        // of three friends is uncached, all three ids are sent to the server. Any other
        // refreshMode always goes to the server and selects how the request is cached.
        if (uncachedUids.size() == 0 && refreshMode == -1) {
            final List<CacheUserInfo> cacheUserInfos = getCacheUserInfos(friendAccounts);
            for (CacheUserInfo userInfo : cacheUserInfos) {
                for (CacheFriendListItem friendItem : friendItems) {
                    if (userInfo.getId().equals(friendItem.getCFriendId())) {
                        // This changes the shared cached record itself, so the friend nickname
                        // stays on it for later readers. A missing nickname is stored as an empty
                        // string.
                        userInfo.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onResponse(cacheUserInfos);
            }
        } else {
            refreshUserInfoList(callerActivity, friendAccounts, refreshMode, new UserInfoListener<List<CacheUserInfo>>() {
                @Override
                public void onResponse(List<CacheUserInfo> userInfos) {
                    if (listener != null && userInfos != null) {
                        for (CacheUserInfo userInfo : userInfos) {
                            for (CacheFriendListItem friendItem : friendItems) {
                                if (userInfo.getId().equals(friendItem.getCFriendId())) {
                                    userInfo.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                                    break;
                                }
                            }
                        }
                        listener.onResponse(userInfos);
                    }
                }
            });
        }
    }

    /**
     * Works like getFriendDetailList, but the ids come from the group's member list and each
     * record gets the member's group nickname. Both paths pass on the ArrayList built by
     * getCacheUserInfos, which is what makes the ArrayList casts hold.
     */
    public void getGroupMemberDetailList(final Activity callerActivity, String cGroupId, int refreshMode, final UserInfoListener listener) {
        final List<CacheGroupMemberListItem> groupMembers = getCacheGroupMemberList(cGroupId);
        List<String> groupMemberAccounts = new ArrayList<>();
        for (CacheGroupMemberListItem cacheGroupMemberListItem : groupMembers) {
            groupMemberAccounts.add(cacheGroupMemberListItem.getId());
        }

        List uncachedUids = getUncachedUserIds(groupMemberAccounts);
        if (uncachedUids.size() == 0 && refreshMode == -1) {
            final List<CacheUserInfo> cacheUserInfos = getCacheUserInfos(groupMemberAccounts);
            for (CacheUserInfo userInfo : cacheUserInfos) {
                for (CacheGroupMemberListItem groupMember : groupMembers) {
                    if (userInfo.getId().equals(groupMember.getId())) {
                        userInfo.setGroupNickname(TextUtils.isEmpty(groupMember.getCNickname()) ? "" : groupMember.getCNickname());
                        break;
                    }
                }
            }

            if (listener != null) {
                listener.onResponse((ArrayList<CacheUserInfo>) cacheUserInfos);
            }
        } else {
            refreshUserInfoList(callerActivity, groupMemberAccounts, refreshMode, new UserInfoListener<List<CacheUserInfo>>() {
                @Override
                public void onResponse(List<CacheUserInfo> userInfos) {
                    if (listener != null && userInfos != null) {
                        for (CacheUserInfo userInfo : userInfos) {
                            for (CacheGroupMemberListItem groupMember : groupMembers) {
                                if (userInfo.getId().equals(groupMember.getId())) {
                                    userInfo.setGroupNickname(TextUtils.isEmpty(groupMember.getCNickname()) ? "" : groupMember.getCNickname());
                                    break;
                                }
                            }
                        }

                        listener.onResponse((ArrayList<CacheUserInfo>) userInfos);
                    }
                }
            });
        }

    }

    /**
     * Turns the friend records into FriendListItem rows, sorts them with PinyinComparator and
     * inserts a header row before each run of rows that share a catalog. The listener must be
     * non-null, because it is called without a check. result is never null here, because
     * getFriendDetailList calls back only with a non-null list.
     */
    public void getSortedFriendDetailList(final Activity activity, int refreshMode, final UserInfoListener listener) {
        getFriendDetailList(activity, refreshMode, new UserInfoListener<List<CacheUserInfo>>() {
            @Override
            public void onResponse(List<CacheUserInfo> result) {
                if (result.size() == 0) {
                    listener.onResponse(new ArrayList<FriendListItem>());
                } else {
                    FriendListItem[] friendListItems = new FriendListItem[result.size()];
                    for (int i = 0; i < result.size(); i++) {
                        CacheUserInfo userInfo = result.get(i);
                        friendListItems[i] = new FriendListItem();
                        friendListItems[i].setCFriendId(userInfo.getId());
                        friendListItems[i].setCAvatar(TextUtils.isEmpty(userInfo.getCAvatar()) ? "" : userInfo.getCAvatar());
                        friendListItems[i].setCName(TextUtils.isEmpty(userInfo.getCName()) ? "" : userInfo.getCName());
                        friendListItems[i].setCNickname(TextUtils.isEmpty(userInfo.getFriendNickname()) ? "" : userInfo.getFriendNickname());
                        friendListItems[i].setIRegType(userInfo.getIRegType());
                        // Only these six fields are copied from the record; every other
                        // FriendListItem field keeps its default.
                        friendListItems[i].setSimValid(userInfo.getDValidity());
                    }
                    Arrays.sort(friendListItems, new PinyinComparator());

                    List<FriendListItem> sortedFriendListItems = new ArrayList<>();
                    for (int i = 0; i < friendListItems.length; i++) {
                        // The catalog comes from the nickname, or from the name when the nickname
                        // is empty, passed through getPingyinName and then getAlpha. The previous
                        // row's catalog is computed the same way for comparison.
                        String catalog = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(friendListItems[i].getCNickname()) ? friendListItems[i].getCName() : friendListItems[i].getCNickname()));

                        // The first row is compared with a single space, so it gets a header
                        // unless its catalog is that space.
                        String lastCatalog = " ";
                        if (i - 1 >= 0) {
                            lastCatalog = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(friendListItems[i - 1].getCNickname()) ? friendListItems[i - 1].getCName() : friendListItems[i - 1].getCNickname()));
                        }

                        // A header is a bare FriendListItem whose name is the catalog. Rows with
                        // catalogs A, A, B produce: header A, row, row, header B, row.
                        if (!lastCatalog.equals(catalog)) {
                            FriendListItem head = new FriendListItem();
                            head.setCName(catalog);
                            sortedFriendListItems.add(head);
                        }

                        sortedFriendListItems.add(friendListItems[i]);
                    }
                    listener.onResponse(sortedFriendListItems);
                }
            }
        });
    }

    /**
     * Resolves one user. With refreshMode -1 and a cached record, the record is returned at once,
     * carrying the friend nickname if the user is a friend. Otherwise a one-id refresh runs, and
     * the listener gets null when the reply is null or empty.
     */
    public void getCacheUserInfo(final Activity callerActivity, final String uid, int refreshMode, final UserInfoListener listener) {
        this.activity = callerActivity;
        final CacheUserInfo cacheUserInfo = getCacheUserInfo(uid);
        final List<CacheFriendListItem> cacheFriendListItems = getCacheFriendList();
        final List<String> friendAccounts = new ArrayList<>();
        for (CacheFriendListItem cacheFriendListItem : cacheFriendListItems) {
            friendAccounts.add(cacheFriendListItem.getCFriendId());
        }

        if (refreshMode == -1 && cacheUserInfo != null) {
            // The containment check only guards the loop; the loop then finds the matching friend
            // item so its nickname can be copied.
            if (friendAccounts.contains(cacheUserInfo.getId()))
                for (CacheFriendListItem friendItem : cacheFriendListItems) {
                    if (cacheUserInfo.getId().equals(friendItem.getCFriendId())) {
                        cacheUserInfo.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                        break;
                    }
                }

            if (listener != null) {
                listener.onResponse(cacheUserInfo);
            }
        } else {
            List<String> ids = new ArrayList<>();
            ids.add(uid);
            refreshUserInfoList(callerActivity, ids, refreshMode, new UserInfoListener<List>() {
                @Override
                public void onResponse(List result) {
                    if (result == null) {
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    } else if (result.size() > 0) {
                        CacheUserInfo ui = (CacheUserInfo) result.get(0);
                        // friendAccounts was captured before the request, but the nickname is read
                        // from the friend list as it is when the reply arrives.
                        if (friendAccounts.contains(ui.getId()))
                            for (CacheFriendListItem friendItem : FileCache.getCacheFriendList()) {
                                if (ui.getId().equals(friendItem.getCFriendId())) {
                                    ui.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                                    break;
                                }
                            }

                        if (listener != null) {
                            listener.onResponse(ui);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves a caller-chosen subset of ids, such as the first few members shown, and labels the
     * records with nicknames from the group's cached member list. The cache test and the fallback
     * to the server follow getFriendDetailList.
     */
    public void getGroupMemberDetailTopNUserInfo(final Activity callerActivity, String groupId, List uids, int refreshMode, final UserInfoListener listener) {
        this.activity = callerActivity;
        List uncachedUids = getUncachedUserIds(uids);
        final List<CacheGroupMemberListItem> cacheGroupMemberListItems = getCacheGroupMemberList(groupId);
        if (uncachedUids.size() == 0 && refreshMode == -1) {
            List<CacheUserInfo> cacheUserInfos = getCacheUserInfos(uids);
            for (CacheUserInfo userInfo : cacheUserInfos) {
                for (CacheGroupMemberListItem groupMember : cacheGroupMemberListItems) {
                    if (userInfo.getId().equals(groupMember.getId())) {
                        userInfo.setGroupNickname(TextUtils.isEmpty(groupMember.getCNickname()) ? "" : groupMember.getCNickname());
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onResponse(cacheUserInfos);
            }
        } else {
            refreshUserInfoList(callerActivity, uids, refreshMode, new UserInfoListener<List<CacheUserInfo>>() {
                @Override
                public void onResponse(List<CacheUserInfo> result) {
                    if (listener != null && result != null) {
                        for (CacheUserInfo userInfo : result) {
                            for (CacheGroupMemberListItem groupMember : cacheGroupMemberListItems) {
                                if (userInfo.getId().equals(groupMember.getId())) {
                                    userInfo.setGroupNickname(TextUtils.isEmpty(groupMember.getCNickname()) ? "" : groupMember.getCNickname());
                                    break;
                                }
                            }
                        }
                        listener.onResponse(result);
                    }
                }
            });
        }
    }

    /**
     * Builds an accounts argument in which each id is paired with its cached data version, or 0
     * when it is not cached. For ids [a, b] with a cached at version 5, it sends "a,5|b,0". An
     * empty id list skips the request and returns an empty list at once.
     */
    public void refreshUserInfoList(final Activity callerActivity, final List<String> uids, final int refreshMode, final UserInfoListener listener) {
        this.activity = callerActivity;
        StringBuffer args = new StringBuffer();
        for (String uid : uids) {
            boolean isIn = false;
            for (CacheUserInfo cacheUserInfo : (List<CacheUserInfo>) FileCache.getAllCacheUserInfoList()) {
                if (uid != null && uid.equals(cacheUserInfo.getId())) {
                    isIn = true;
                    args.append(uid).append(",").append(cacheUserInfo.getDataVer()).append("|");
                    break;
                }
            }
            if (!isIn) {
                args.append(uid).append(",").append(0).append("|");
            }
        }
        if (args.length() > 0) {
            // Each pair is written with a trailing "|", so the last character is removed to leave
            // only separators between pairs.
            args.deleteCharAt(args.length() - 1);

            final ApiParams params = new ApiParams().with("type", "1").with("accounts", args.toString());
            BackeyPost userInfoRequest = new BackeyPost("user/findUserInfoV2.action", new Response.Listener<APIResult>() {
                @Override
                public void onResponse(APIResult result) {
                    // State 0 reports null. State 2 carries records to merge. Any other state
                    // shows the server message as a toast and reports null.
                    if (result.state == 0) {
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    } else if (result.state == 2) {
                        // Each returned record replaces the cached record with the same id, or is
                        // appended if that id is new. Ids that were sent but not returned keep
                        // their old records.
                        List<CacheUserInfo> parseUserInfos = JSONArray.parseArray(result.result, CacheUserInfo.class);
                        List removedUserList = new ArrayList();
                        List addUserList = new ArrayList();
                        for (CacheUserInfo parseUserInfo : parseUserInfos) {
                            boolean isInCache = false;
                            for (CacheUserInfo cacheUserInfo : (List<CacheUserInfo>) FileCache.getAllCacheUserInfoList()) {
                                if (parseUserInfo.getId().equals(cacheUserInfo.getId())) {
                                    isInCache = true;
                                    addUserList.add(parseUserInfo);
                                    removedUserList.add(cacheUserInfo);
                                    break;
                                }
                            }
                            if (!isInCache) {
                                addUserList.add(parseUserInfo);
                            }
                        }
                        // The old records are removed before the new ones are added, so each
                        // merged id ends up with one record from the reply. The getter call also
                        // ensures the cache is loaded before the field is used on the next line.
                        FileCache.getAllCacheUserInfoList().removeAll(removedUserList);
                        FileCache.userInfoCache.addAll(addUserList);
                        // The whole merged cache is saved, not only the records that changed.
                        PrefsUtils.refresh("cache_user_info", JSON.toJSONString(FileCache.getAllCacheUserInfoList()));
                        if (listener != null) {
                            // The reply is rebuilt from the cache in uids order. If a and b were
                            // sent and only b came back, the listener gets the old a, if it was
                            // cached, and the new b.
                            List<CacheUserInfo> cacheUserInfos = getCacheUserInfos(uids);
                            listener.onResponse(cacheUserInfos);
                        }
                    } else {
                        SafeCloudApp.toast(result.message);
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure is logged, shown as a toast and reported as null, the same
                    // signal the listener gets for a failed state.
                    L.handleException(error);
                    SafeCloudApp.toast(R.string.network_error);
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }

            }) {
                @Override
                protected Map getRequestParams() {
                    return params;
                }
            };

            // Mode 0 calls setShouldCache(false), mode 1 shouldForceRefresh(true) and mode 2
            // shouldSoftRefresh(true). Mode -1 and any other value leave the request's defaults.
            if (refreshMode == 0) {
                userInfoRequest.setShouldCache(false);
            } else if (refreshMode == 1) {
                userInfoRequest.shouldForceRefresh(true);
            } else if (refreshMode == 2) {
                userInfoRequest.shouldSoftRefresh(true);
            }

            // The request is tagged with the activity so that cancel can pass the same activity to
            // RequestManager.cancelAll. It is tagged only when both a listener and an activity
            // were given.
            if (listener != null && callerActivity != null) {
                userInfoRequest.setTag(callerActivity);
            }

            RequestManager.addRequest(userInfoRequest, null);
        } else {
            if (listener != null) {
                listener.onResponse(new ArrayList<>());
            }
        }
    }

    /**
     * Sets the nickname on the in-memory item only, then asks CacheInitializer to reload the
     * friend list in mode 1. On success a local broadcast tells listeners to reload the friend
     * list; on failure a toast is shown.
     */
    public void renameFriendListItem(final String id, final String nickname) {
        for (CacheFriendListItem cacheFriendListItem : FileCache.getCacheFriendList()) {
            if (cacheFriendListItem.getCFriendId().equals(id)) {
                cacheFriendListItem.setCNickname(nickname);
                break;
            }
        }
        refreshFriendList(1, new CacheInitializer.InitialListener<String>() {

            @Override
            public void onInitialFailed(String failedString) {
                SafeCloudApp.toast(SafeCloudApp.getContext().getResources().getString(R.string.name_update_error));
            }

            @Override
            public void onInitialSucceed(String succeedString) {
                Intent intent = new Intent();
                intent.setAction("com.safecloud.sandbox.reloadFriendList");
                LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Collects every item whose friend id differs from id and saves that collection as the new
     * friend list through setCacheFriendList. An unknown id leaves the list unchanged but still
     * rewrites it.
     */
    public void deleteFriendListItem(final String id) {
        List deletedItems = new ArrayList();
        for (CacheFriendListItem cacheFriendListItem : FileCache.getCacheFriendList()) {
            if (!cacheFriendListItem.getCFriendId().equals(id)) {
                deletedItems.add(cacheFriendListItem);
            }
        }
        setCacheFriendList(deletedItems);
    }

    /**
     * Appends a bare item that holds only the id, and only if no item has that id yet. The item is
     * not persisted here; the mode 1 friend list refresh that follows is what fills in the entry.
     */
    public void addFriendListItem(final String id) {
        List addFriends = new ArrayList();
        for (CacheFriendListItem cacheFriendListItem : FileCache.getCacheFriendList()) {
            if (cacheFriendListItem.getCFriendId().equals(id)) {
                addFriends.add(cacheFriendListItem.getCFriendId());
            }
        }
        if (!addFriends.contains(id)) {
            CacheFriendListItem addFriendListItem = new CacheFriendListItem();
            addFriendListItem.setCFriendId(id);
            FileCache.getCacheFriendList().add(addFriendListItem);
        }
        refreshFriendList(1, new CacheInitializer.InitialListener<String>() {

            @Override
            public void onInitialFailed(String failedString) {
                SafeCloudApp.toast(SafeCloudApp.getContext().getResources().getString(R.string.name_update_error));
            }

            @Override
            public void onInitialSucceed(String succeedString) {
                Intent intent = new Intent();
                intent.setAction("com.safecloud.sandbox.reloadFriendList");
                LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Edits the freshly parsed member list and writes it back, because getCacheGroupMemberList
     * returns a new list. If no member matches, the unchanged list is still rewritten.
     */
    public void renameGroupMemberListItem(final String cGroupId, final String userId, final String nickName) {
        List<CacheGroupMemberListItem> cacheGroupMemberList = getCacheGroupMemberList(cGroupId);
        for (CacheGroupMemberListItem cacheGroupMemberListItem : cacheGroupMemberList) {
            if (cacheGroupMemberListItem.getId().equals(userId)) {
                cacheGroupMemberListItem.setCNickname(nickName);
                break;
            }
        }
        setCacheGroupMemberList(cGroupId, cacheGroupMemberList);
    }

    /**
     * Removes only the first member with userId and rewrites the list only when one was found.
     */
    public void deleteGroupMemberListItem(final String cGroupId, final String userId) {
        List<CacheGroupMemberListItem> cacheGroupMemberList = getCacheGroupMemberList(cGroupId);
        List itemsToBeDel = new ArrayList();
        for (CacheGroupMemberListItem cacheGroupMemberListItem : cacheGroupMemberList) {
            if (cacheGroupMemberListItem.getId().equals(userId)) {
                itemsToBeDel.add(cacheGroupMemberListItem);
                break;
            }
        }
        if (itemsToBeDel.size() > 0) {
            cacheGroupMemberList.removeAll(itemsToBeDel);
            setCacheGroupMemberList(cGroupId, cacheGroupMemberList);
        }
    }

    /**
     * Copies only the nickname and id of each given item into new items and appends them. Ids
     * already in the list are not checked for, so a repeated id is stored twice.
     */
    public void addGroupMemberListItem(final String cGroupId, List<CacheGroupMemberListItem> items) {
        List<CacheGroupMemberListItem> cacheGroupMemberList = getCacheGroupMemberList(cGroupId);
        for (CacheGroupMemberListItem cacheGroupMemberListItem : items) {
            CacheGroupMemberListItem groupMemberListItem = new CacheGroupMemberListItem();
            groupMemberListItem.setCNickname(cacheGroupMemberListItem.getCNickname());
            groupMemberListItem.setId(cacheGroupMemberListItem.getId());
            cacheGroupMemberList.add(groupMemberListItem);
        }
        setCacheGroupMemberList(cGroupId, cacheGroupMemberList);
    }

    /**
     * Removes the first group with this id from the in-memory list. The copy stored under
     * "cache_group_list" is rewritten only by setCacheGroupList.
     */
    public void deleteGroupListItem(final String id) {
        List deletedItems = new ArrayList();
        for (GroupListItem groupListItem : (List<GroupListItem>) FileCache.getCacheGroupList()) {
            if (groupListItem.getId().equals(id)) {
                deletedItems.add(groupListItem);
                break;
            }
        }
        FileCache.getCacheGroupList().removeAll(deletedItems);
    }

    /**
     * Forces a refresh of one user in mode 1 without an activity, so the request is never tagged
     * and cannot be cancelled by activity.
     */
    public void refreshCacheUserInfo(String uid, UserInfoListener listener) {
        List ids = new ArrayList<>();
        ids.add(uid);
        refreshUserInfoList(null, ids, 1, listener);
    }

    public void refreshCacheUserInfo(String uid) {
        List ids = new ArrayList<>();
        ids.add(uid);
        refreshUserInfoList(null, ids, 1, null);
    }

    /**
     * This and the next three methods delegate to CacheInitializer with their arguments unchanged.
     */
    public void refreshFriendList(int refreshMode, CacheInitializer.InitialListener listener) {
        CacheInitializer.refreshFriendList(refreshMode, listener);
    }

    public void refreshGroupInfo(CacheInitializer.InitialListener listener) {
        CacheInitializer.refreshGroupInfo(listener);
    }

    public void refreshGroupList(int refreshMode, CacheInitializer.InitialListener listener) {
        CacheInitializer.refreshGroupList(refreshMode, listener);
    }

    public void refreshGroupMemberList(String cGroupId, CacheInitializer.InitialListener listener) {
        CacheInitializer.refreshGroupMemberList(cGroupId, listener);
    }

    /**
     * Returns the logged-in user's nickname from the group's member list. It returns null when no
     * one is logged in or the user is not a member.
     */
    public String getMyGroupNickName(String groupId) {
        if (SafeCloudApp.getMyLoginInfo() != null) {
            List<CacheGroupMemberListItem> cGroupMemberList = getCacheGroupMemberList(groupId);
            for (CacheGroupMemberListItem item : cGroupMemberList) {
                if (item.getId().equals(SafeCloudApp.getMyLoginInfo().getId())) {
                    return item.getCNickname();
                }
            }
        }
        return null;
    }

    /** The cached user, or the server's answer when none is cached; null when there is neither. */
    public void getUserInfo(String uid, final UserInfoListener listener) {
        CacheUserInfo info = getCacheUserInfo(uid);
        if (info != null) {
            listener.onResponse(info);
            return;
        }
        // When the user is not cached, this goes through refreshCacheUserInfo, which uses mode 1.
        // The listener must be non-null on both paths.
        refreshCacheUserInfo(uid, new UserInfoListener<List<CacheUserInfo>>() {
            @Override
            public void onResponse(List<CacheUserInfo> infos) {
                listener.onResponse(infos == null || infos.isEmpty() ? null : infos.get(0));
            }
        });
    }

    /**
     * Writes the nickname into the group's member list, which is persisted. It also sets
     * memberName on the cached group item, a change that stays in memory.
     */
    public void saveMyGroupNickname(String groupId, String nickname) {
        if (SafeCloudApp.getMyLoginInfo() != null) {
            renameGroupMemberListItem(groupId, SafeCloudApp.getMyLoginInfo().getId(), nickname);
        }
        GroupListItem group = findCacheGroup(groupId);
        if (group != null) {
            group.setMemberName(nickname);
        }
    }

    /**
     * Delegates to refreshGroupList with the given refreshMode and listener.
     */
    public void getGroupList(int refreshMode, String order, CacheInitializer.InitialListener listener) {
        refreshGroupList(refreshMode, listener);
    }

    /**
     * Sets the group name on the cached group item, in memory only, when isNameUpdate is true and
     * the group is found.
     */
    public void updateGroupInfo(String groupId, boolean isNameUpdate, String groupName, boolean isEndTimeUpdate, String endTime) {
        GroupListItem group = findCacheGroup(groupId);
        if (group != null && isNameUpdate) {
            group.setGroupName(groupName);
        }
    }

    /**
     * Sets the target name and address on the cached group item in memory; an unknown group id
     * does nothing.
     */
    public void updateGroupTargetName(String groupId, String targetName, String targetAddress) {
        GroupListItem group = findCacheGroup(groupId);
        if (group != null) {
            group.setTargetName(targetName);
            group.setCTargetAddress(targetAddress);
        }
    }

    /** Reloads my own user info from the server after it was changed there. */
    public void updateAccount() {
        if (SafeCloudApp.getMyLoginInfo() != null) {
            refreshCacheUserInfo(SafeCloudApp.getMyLoginInfo().getId());
        }
    }

    /**
     * Scans the cached group list in order and returns the first item whose id equals groupId, or
     * null if none does.
     */
    private GroupListItem findCacheGroup(String groupId) {
        List groups = getCacheGroupList();
        if (groups != null) {
            for (Object item : groups) {
                if (((GroupListItem) item).getId().equals(groupId)) {
                    return (GroupListItem) item;
                }
            }
        }
        return null;
    }

    /**
     * Cancels the requests that were queued with this activity as their tag, which
     * refreshUserInfoList sets when it has both a listener and an activity.
     */
    public void cancel(Activity activity) {
        RequestManager.cancelAll(activity);
    }

    /**
     * Works like getFriendDetailList, but the ids and friend nicknames come from the items the
     * caller passes in rather than from the cached friend list.
     */
    public void getSelectedFriendDetailList(final Activity activity, List<FriendListItem> friendItems, int refreshMode, final UserInfoListener listener) {
        final List<FriendListItem> friendListItems = friendItems;
        List<String> friendAccounts = new ArrayList<>();
        for (FriendListItem friendListItem : friendListItems) {
            friendAccounts.add(friendListItem.getCFriendId());
        }

        List uncachedUids = getUncachedUserIds(friendAccounts);

        if (uncachedUids.size() == 0 && refreshMode == -1) {
            final List<CacheUserInfo> cacheUserInfos = getCacheUserInfos(friendAccounts);
            for (CacheUserInfo userInfo : cacheUserInfos) {
                for (FriendListItem friendItem : friendListItems) {
                    if (userInfo.getId().equals(friendItem.getCFriendId())) {
                        userInfo.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onResponse(cacheUserInfos);
            }
        } else {
            refreshUserInfoList(activity, friendAccounts, refreshMode, new UserInfoListener<List<CacheUserInfo>>() {
                @Override
                public void onResponse(List<CacheUserInfo> userInfos) {
                    if (listener != null && userInfos != null) {
                        for (CacheUserInfo userInfo : userInfos) {
                            for (FriendListItem friendItem : friendListItems) {
                                if (userInfo.getId().equals(friendItem.getCFriendId())) {
                                    userInfo.setFriendNickname(TextUtils.isEmpty(friendItem.getCNickname()) ? "" : friendItem.getCNickname());
                                    break;
                                }
                            }
                        }
                        listener.onResponse(userInfos);
                    }
                }
            });
        }

    }

    /**
     * Each list and map is emptied before its field is set to null, so anyone still holding a list
     * returned earlier also sees it empty. The preferences are left untouched, so the next access
     * reloads the stored data.
     */
    public void clearCache() {
        if (cacheFriendList != null) {
            cacheFriendList.clear();
            cacheFriendList = null;
        }
        if (cacheFriendListWrapper != null) {
            cacheFriendListWrapper = null;
        }
        if (userInfoCache != null) {
            userInfoCache.clear();
            userInfoCache = null;
        }
        if (groupListCache != null) {
            groupListCache.clear();
            groupListCache = null;
        }
        if (groupMemberListCache != null) {
            groupMemberListCache.clear();
            groupMemberListCache = null;
        }
    }

    /**
     * Saves the current in-memory user records, including nicknames that the lookup methods have
     * set on them, under "cache_user_info".
     */
    public void saveCacheUserInfo() {
        PrefsUtils.refresh("cache_user_info", JSON.toJSONString(FileCache.userInfoCache));
    }

    /**
     * T depends on the caller: a single CacheUserInfo, a list of CacheUserInfo, or a list of
     * FriendListItem. In the refresh paths, null means the request failed.
     */
    public interface UserInfoListener<T> {
        void onResponse(T t);
    }

}
