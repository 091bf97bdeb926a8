/*
 * Full-screen popup for entering one whitelist number, shown as soon as it is constructed.
 * Position -1 means adding a new entry; any other value edits whiteList at that index. The name
 * field is locked to an SOS label in both cases. Its child listeners share the two EditTexts and
 * the position, and the OK handler writes back into the activity's whiteList and adapter.
 */
package com.lorroren.tiancai;

import android.graphics.drawable.PaintDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorroren.tiancai.model.NameAndTel;
import com.lorroren.tiancai.ui.TopBannerActivity;

public class DeviceWhiteListActivity$PopupAddWhiteList extends PopupWindow
{
	final DeviceWhiteListActivity activity;

	public DeviceWhiteListActivity$PopupAddWhiteList(DeviceWhiteListActivity activity, TopBannerActivity context, final String title, View anchor, final int position)
	{
		this.activity = activity;
		View contentView = View.inflate(context, R.layout.popup_add_whiteno, null);
		final EditText strInputName = (EditText)contentView.findViewById(R.id.strInpuntName);
		final EditText strInputNo = (EditText)contentView.findViewById(R.id.strInpuntNo);
		strInputNo.setInputType(InputType.TYPE_CLASS_PHONE);
		// For adds the label is one past the current count; with three entries, for example, the
		// new one shows SOS4.
		if (position == -1) {
			strInputName.setEnabled(false);
			strInputName.setText("SOS" + (activity.whiteList.size() + 1));
			strInputName.setBackgroundResource(R.drawable.input_gray_bg);
		} else {
			// For edits the label follows the index, so position 2 shows SOS3, and the stored
			// number is prefilled; the stored name is not read.
			strInputName.setEnabled(false);
			strInputName.setText("SOS" + (position + 1));
			strInputNo.setText(((NameAndTel)activity.whiteList.get(position)).getCTel());
			strInputName.setBackgroundResource(R.drawable.input_gray_bg);
		}
		if (TextUtils.isEmpty(title))
			contentView.findViewById(R.id.strHint).setVisibility(View.GONE);
		else
			((TextView)contentView.findViewById(R.id.strHint)).setText(title);
		contentView.setOnClickListener(new DeviceWhiteListActivity$PopupAddWhiteList$1(this, activity, strInputNo));
		contentView.findViewById(R.id.strCancel)
				.setOnClickListener(new DeviceWhiteListActivity$PopupAddWhiteList$2(this, activity));
		contentView.findViewById(R.id.strOK)
				.setOnClickListener(new DeviceWhiteListActivity$PopupAddWhiteList$3(this, activity, strInputNo, strInputName, position));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popupwindow的宽和高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popupwindow的宽和高
		setBackgroundDrawable(new PaintDrawable(0X80000000));// 设置背景图片，不能在布局中设置，要通过代码来设置
		// Focus is required for the EditTexts inside a PopupWindow to receive keyboard input.
		setFocusable(true);
		setOutsideTouchable(true);// 其它地方点击后关闭 setOutsideTouchable它要覆盖着获取焦点,否底无效
		setContentView(contentView);
		// Showing happens inside the constructor, so callers only need to create the object; the
		// popup is placed centered vertically in the anchor's window.
		showAtLocation(anchor, Gravity.CENTER_VERTICAL, 0, 0);
		update();
		// Posting delays the keyboard request until the field belongs to the shown popup.
		strInputNo.post(new DeviceWhiteListActivity$PopupAddWhiteList$4(this, activity, strInputNo));
	}
}
