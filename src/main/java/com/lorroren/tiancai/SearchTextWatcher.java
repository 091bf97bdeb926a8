/*
 * Filters the contact list by name on every change of the search text.
 */
package com.lorroren.tiancai;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorroren.tiancai.model.ContactListItem;

import java.util.ArrayList;
import java.util.List;

class SearchTextWatcher implements TextWatcher{
	final ContactListActivity activity;
	SearchTextWatcher(ContactListActivity activity){this.activity = activity;}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String keyword = arg0.toString();
		// Keeps the contacts whose name contains the text, case-sensitively: "ann" matches
		// "Joanne" but not "Ann". The matches are the same objects as in contacts, and
		// searchResults is replaced on each change. Empty text shows the full list again.
		if( !TextUtils.isEmpty(keyword)){
			//搜索
			activity.searchResults = new ArrayList();

			for (ContactListItem o : (List<ContactListItem>)activity.contacts){
				if(!TextUtils.isEmpty(o.getContactName())  && o.getContactName().contains(keyword)){
					activity.searchResults.add(o);
				}
			}

			//显示结果
			activity.refreshContactList(activity.searchResults);
		}else{
			//恢复
			activity.refreshContactList(activity.contacts);
		}
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	public void afterTextChanged(Editable arg0) {}
}
