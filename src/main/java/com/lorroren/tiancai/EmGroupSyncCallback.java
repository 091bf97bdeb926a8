/*
 * Reconciles the chat SDK's group list with the app's group list from
 * MainActivity.getHxGroupList(). On success it logs each SDK group, collects both sets of chat
 * group ids and finds the ids that only the app list has and the ids that only the SDK has. For
 * app-only groups it sends the app's own group ids to the add endpoint. For SDK-only groups it
 * sends the chat ids to the delete endpoint. Each request joins its ids with '|' and is sent only
 * when its list is not empty.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.utils.L;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

class EmGroupSyncCallback implements EMValueCallBack<List>  {

	final MainActivity activity;
	EmGroupSyncCallback(final MainActivity act) {
		this.activity = act;
	}
	public void onError(int arg0, String arg1) {

	}

	/**
	 * arg0 is cast to a list of EMGroup, so any other element type throws ClassCastException in
	 * the loops below.
	 */
	public void onSuccess(List arg0) {
		List<String> api_group_list = new ArrayList<String>();
		List<String> em_group_list = new ArrayList<String>();
		List<String> add_group_list = new ArrayList<String>();
		List<String> del_group_list = new ArrayList<String>();
		StringBuilder strb = new StringBuilder();
		for(EMGroup group:(List<EMGroup>)arg0){

			strb.append("EMGroups: groupName = " + group.getGroupName() + "groupId = " + group.getGroupId() + " -- ");
		}
		L.i(strb.toString());
		for(HuanXinGroupAccount group:(List<HuanXinGroupAccount>)MainActivity.getHxGroupList()){
			api_group_list.add(group.getEasemobGroupId());
		}
		for(EMGroup group:(List<EMGroup>)arg0){
			em_group_list.add(group.getGroupId());
		}
        // Example: app ids [a, b] and SDK ids [b, c] give an add list [a] and a delete list [c].
        for(String str:api_group_list){
        	if(!em_group_list.contains(str)){
        		add_group_list.add(str);
        	}
        }
        for(String str:em_group_list){
        	if(!api_group_list.contains(str)){
        		del_group_list.add(str);
        	}
        }
        StringBuilder strsb = new StringBuilder();
        for(String str:add_group_list){
        	// Maps each missing chat id back to the app's own group id, using the first matching
        	// entry.
        	for(HuanXinGroupAccount group:(List<HuanXinGroupAccount>)MainActivity.getHxGroupList()){
        		if(group.getEasemobGroupId().equals(str)){
        			strsb.append(group.getId()).append("|");
        			break;
        		}
        	}
        }
        if(strsb.length() > 0){
        	// Removes the trailing '|', so ids 7 and 9 become "7|9".
        	strsb.deleteCharAt(strsb.length() - 1);
        	activity.executeRequest("easemob/addEasemobGroupUser.action", new ApiParams().with("ids", strsb.toString()), -1, new EmGroupAddResponseListener(this));
        }
        StringBuffer strbf = new StringBuffer();
        for(String str:del_group_list){
            strbf.append(str).append("|");
        }
        if(strbf.length() > 0){
        	strbf.deleteCharAt(strbf.length() - 1);
        activity.executeRequest("easemob/delEasemobGroupUser.action", new ApiParams().with("ids", strbf.toString()), -1, new EmGroupDelResponseListener(this));
        }

	}

}
