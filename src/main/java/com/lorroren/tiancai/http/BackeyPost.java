/*
 * Sends a Volley POST to HomeClient's base URL plus a relative path and parses the body with
 * fastjson into an APIResult. Before Volley builds its cache entry, parseNetworkResponse
 * overwrites the Cache-Control header with a max-age chosen by path, so the path decides how long
 * a reply is served from cache. A listed group of paths keeps the server's headers instead.
 * Subclasses supply the form fields through getRequestParams, which feeds both the body and the
 * cache key, and the two refresh methods act on the queue's cache entry under that key.
 */
package com.lorroren.tiancai.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorroren.tiancai.model.APIResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BackeyPost extends Request<APIResult>
{
    /**
     * May be null, in which case deliverResponse drops the parsed result.
     */
    private final Response.Listener listener;
    /**
     * The relative path, kept apart from the full URL because the cache rules in
     * parseNetworkResponse match on it.
     */
    private String path;
    
    private BackeyPost(int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        this.listener = listener;
        // A first timeout of 10 s and 3 retries; with Volley's default backoff multiplier of 1,
        // each retry doubles the timeout, so there are up to four attempts at 10, 20, 40 and 80 s.
        setRetryPolicy(new DefaultRetryPolicy(10000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    
    public BackeyPost(String path,Response.Listener listener, Response.ErrorListener errorListener)
    {
        this(Method.POST, HomeClient.getBaseUrl() + path, listener, errorListener);
        this.path = path;
    }
    
    @Override
    protected Response parseNetworkResponse(NetworkResponse response)
    {
        String str = null;
        try
        {
            // The charset comes from the Content-Type header; a name the platform does not support
            // falls back to the default charset.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            str = new String(response.data);
        }
        
        APIResult result = JSON.parseObject(str, APIResult.class);
        // max-age is in seconds: 864000 is ten days, 604800 below is seven, 86400 is one day, and
        // 300 in the last branch is five minutes; put replaces whatever Cache-Control the server
        // sent.
        if(path.equals("gazetteer/findGazetteerList.action") 
        		|| path.equals("fence/findHistoryFence.action") 
        		|| path.equals("track/findHistoryTrack.action")
        		|| path.equals("friendgroup/findGroupCommentPageList.action")
        		|| path.equals("track/findHistoryTrackList.action")){
        	response.headers.put("Cache-Control", "max-age=864000");
        }else if(path.equals("friendgroup/findgroupDetailInfo.action") || path.equals("fence/findDetailFenceById.action")){
        	response.headers.put("Cache-Control", "max-age=604800");
        }else if(path.equals("model/getSMSCode.action") || path.equals("fence/findFenceList.action") || path.equals("friendship/findfriendsListV2.action") 
        		|| path.equals("user/findUserInfoV2.action") || path.equals("friendgroup/findgroupList.action") || path.equals("friendgroup/findgroupMemberListV2.action") ||
        		path.equals("microPower/findHelpHistory.action")){
        	response.headers.put("Cache-Control", "max-age=86400");
        }else if(path.equals("track/findAlarmInfo.action")){
        	// For example, an alarm-info reply is kept for 60 s, so a repeat with the same key
        	// within a minute is answered from cache.
        	response.headers.put("Cache-Control", "max-age=60");
        }else if(path.equals("track/findActiveTrackList.action")){
        	response.headers.put("Cache-Control", "max-age=10");
        }else if(path.equals("friendship/userShare.action") || path.equals("friendship/modifyNickname.action") 
        		|| path.equals("account/findPassword.action") || path.equals("account/register.action") 
        		|| path.equals("verify/getVerifyCode.action") || path.equals("device/registerDevice.action") 
        		|| path.equals("device/checkDevice.action")|| path.equals("friendgroup/addGroup.action") 
        		|| path.equals("model/changePositioningInterval.action") || path.equals("user/modifyUserInfo.action") 
        		|| path.equals("model/changePositioningModel.action")|| path.equals("feedback/sendFeedback.action") 
        		|| path.equals("friendship/addFriend.action") || path.equals("friendship/deleteFriend.action") 
        		|| path.equals("friendgroup/groupShare.action") || path.equals("friendgroup/saveGroupComment.action")
        		|| path.equals("friendgroup/modifyGroupNickname.action") || path.equals("friendgroup/deleteGroup.action") 
        		|| path.equals("friendgroup/deleteMember.action") || path.equals("friendgroup/deleteTarget.action")
        		|| path.equals("account/login.action") || path.equals("account/logout.action") 
        		|| path.equals("message/findUnreadMessage.action") || path.equals("message/updateReadState.action")
        		|| path.equals("message/deleteMessage.action")|| path.equals("friendgroup/addGroupMember.action") 
        		|| path.equals("user/changePassword.action") || path.equals("friendgroup/updateGroupInfo.action")
        		|| path.equals("user/changeLoginName.action")|| path.equals("message/findMessagePageList.action") 
        		|| path.equals("track/uploadClientPositioning.action")|| path.equals("device/findDeviceStatus.action") 
        		|| path.equals("friendship/sendFriendRequest.action")|| path.equals("model/updateModel.action") 
        		|| path.equals("user/setInvisible.action")|| path.equals("user/checkContacts.action")
        		|| path.equals("easemob/findEasemobUsers.action") || path.equals("easemob/findEasemobGroups.action")
        		|| path.equals("easemob/addEasemobGroupUser.action")){
        	// these requests keep the server's cache headers
        }
        else{
        	// Any path named in none of the lists gets five minutes.
        	response.headers.put("Cache-Control", "max-age=300");
        }
        // parseCacheHeaders reads the header just rewritten, so the entry's lifetime follows the
        // path rules above.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
    
    @Override
    protected void deliverResponse(APIResult response)
    {
        if (listener != null)
        {
            listener.onResponse(response);
        }
    }

    /** The form fields; each request overrides this with its own. */
    protected Map getRequestParams()
    {
        return null;
    }

    @Override
    protected Map<String, String> getParams()
    {
        return getRequestParams();
    }

    /** POSTs to one path differ by their fields (e.g. the region levels by supCode), so the key holds them. */
    @Override
    public String getCacheKey()
    {
        Map params = getRequestParams();
        // TreeMap sorts the fields by key, so the same fields in any insertion order give the same
        // key, e.g. the base key + "?{id=1, type=2}"; with no fields, the base key is used alone.
        return params == null ? super.getCacheKey() : super.getCacheKey() + "?" + new java.util.TreeMap(params);
    }

    /**
     * The cached reply is dropped: the request goes to the server. It is not cached either, since
     * Volley answers a cached request for a key already in flight with that earlier reply.
     */
    public void shouldForceRefresh(boolean force)
    {
        // Call this before adding the request to the queue, since the cache dispatcher looks the
        // key up when it takes the request; false leaves both cache and request unchanged.
        if (force)
        {
            RequestManager.getRequestQueue().getCache().invalidate(getCacheKey(), true);
            setShouldCache(false);
        }
    }

    /** The cached reply is delivered at once, and a fresh one is fetched behind it. */
    public void shouldSoftRefresh(boolean soft)
    {
        if (soft)
        {
            RequestManager.getRequestQueue().getCache().invalidate(getCacheKey(), false);
        }
    }
}
