/*
 * OK button of the add/edit popup. It validates the typed number and name, then either appends a
 * new entry (position -1) or updates the entry at position. It then refreshes the adapter, marks
 * the list modified and closes the popup. Any failed check shows a message and leaves the popup
 * open for correction.
 */
package com.lorroren.tiancai;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorroren.tiancai.model.NameAndTel;
import com.lorroren.tiancai.utils.Utils;

class DeviceWhiteListActivity$PopupAddWhiteList$3 implements View.OnClickListener {
	final DeviceWhiteListActivity$PopupAddWhiteList popup;
	final DeviceWhiteListActivity activity;
	final EditText inputNo;
	final EditText inputName;
	final int position;
	
	DeviceWhiteListActivity$PopupAddWhiteList$3(DeviceWhiteListActivity$PopupAddWhiteList popup, DeviceWhiteListActivity activity, EditText inputNo, EditText inputName, int position) {
		this.popup = popup;
		this.activity = activity;
		this.inputNo = inputNo;
		this.inputName = inputName;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// Checks run in a fixed order and only the first failure is reported: empty number, empty
		// name, rejection by Utils.isCellPhone, then a number already held by another entry.
		if (TextUtils.isEmpty(inputNo.getText().toString())) {
			this.popup.activity.showInfoPopup(this.popup.activity.getString(R.string.pls_input_no), null);
		} else if (TextUtils.isEmpty(inputName.getText().toString())) {
			this.popup.activity.showInfoPopup(this.popup.activity.getString(R.string.pls_input_name), null);
		} else if (!Utils.isCellPhone(inputNo.getText().toString())) {
			this.popup.activity.showInfoPopup(this.popup.activity.getString(R.string.pls_input_vail_phone), null);
		} else if (DeviceWhiteListActivity.access$2300(this.popup.activity, inputNo.getText().toString(), this.position)) {
			this.popup.activity.showInfoPopup(this.popup.activity.getString(R.string.tel_duplicate), null);
		} else {
			if (this.position == -1) {
				NameAndTel nat = new NameAndTel();
				nat.setCTel(inputNo.getText().toString());
				nat.setCName(inputName.getText().toString());
				// The new entry goes at the end, matching the SOS label the popup prefilled from
				// the list size.
				this.popup.activity.whiteList.add(nat);
				this.popup.activity.whiteListAdapter.notifyDataSetChanged();
				this.popup.activity.modified = true;
			} else {
				((NameAndTel) this.popup.activity.whiteList.get(this.position)).setCTel(inputNo.getText().toString());
				((NameAndTel) this.popup.activity.whiteList.get(this.position)).setCName(inputName.getText().toString());
				this.popup.activity.whiteListAdapter.notifyDataSetChanged();
				this.popup.activity.modified = true;
			}
			this.popup.dismiss();
		}
	}
}
