/*
 * Fills the header from the group detail reply requested by loadGroupDetail on each onResume. A
 * state 2 reply with a payload is parsed into groupInfo. groupInfo then drives the member count,
 * the host id for the avatars, the name input, the title, member loading, the date and target
 * rows, and the type icon and label. State 1 follows the relogin path, or for other codes shows
 * the message and closes the screen; other failures show a popup.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupDetailInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

class GroupDetailActivityDeprecate$2
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$2(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(APIResult result)
  {
    // The progress popup opened by loadGroupDetail is hidden before any branch runs, including the
    // silent return on state 1.
    this.activity.hideProgressPopup();
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
    else if (result.state == 0)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else if (result.state == 1)
    {
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$2$1(this), 2000L);
      }
      else
      {
        this.activity.showInfoPopup(result.message, null);
        // Unlike the other listeners, a state 1 reply without code 100 closes the detail screen
        // after showing the message.
        this.activity.finish();
      }
    }
    else if ((result.state == 2) && (result.result != null))
    {
      SafeCloudApp.toast(result.message);
      // groupInfo must be assigned before loadMemberList runs, because that method and showMembers
      // both read its member count.
      this.activity.groupInfo = JSON.parseObject(result.result, GroupDetailInfo.class);
      this.activity.memberCountText.setText(this.activity.groupInfo.getMemberNum() + "");
      this.activity.avatarAdapter.setGroupHostId(this.activity.groupInfo.getCGuardianId());
      this.activity.groupNameInput.setText(this.activity.groupInfo.getGroupName());
      this.activity.setTitle(this.activity.groupInfo.getGroupName());

      this.activity.loadMemberList();

      // Types 3 and 4 show the validity date and target rows, and every other type hides both.
      if ((this.activity.groupInfo.getIType() == 3) || (this.activity.groupInfo.getIType() == 4))
      {
        this.activity.findViewById(R.id.rl_group_valid_date).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.rl_tag).setVisibility(View.VISIBLE);
        // The end date gets a fixed time suffix before going to Utils.getStringDate. The pattern
        // has four year digits, a separator character, two month digits, a separator, two day
        // digits and a final character.
        SpannableStringBuilder dateString = new SpannableStringBuilder(Utils.getStringDate("yyyy年MM月dd日", this.activity.groupInfo.getDEndTime() + " 01:01:01"));

        // The span offsets follow that pattern. Characters 0 to 4, 5 to 7 and 8 to 10 are digits
        // and get the highlight colour, while the single characters at 4, 7 and 10 are sized to 12
        // dp.
        dateString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_highlight)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateString.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this.activity.context, 12)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dateString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_highlight)), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateString.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this.activity.context, 12)), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dateString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_highlight)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateString.setSpan(new AbsoluteSizeSpan(Utils.dp2px(this.activity.context, 12)), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.activity.dateText.setText(dateString);

        this.activity.targetNameText.setText(this.activity.groupInfo.getTargetName());
      }
      else
      {
        this.activity.findViewById(R.id.rl_group_valid_date).setVisibility(View.GONE);
        this.activity.findViewById(R.id.rl_tag).setVisibility(View.GONE);
      }

      // Type 1 picks the family icon, 2 the friend icon, 3 the activity icon, and any other value,
      // 4 included, the custom icon.
      if (this.activity.groupInfo.getIType() == 1)
      {
        this.activity.typeIcon.setImageResource(R.drawable.ic_group_type_family);
        this.activity.typeLabel.setText(R.string.family_group);
      }
      else if (this.activity.groupInfo.getIType() == 2)
      {
        this.activity.typeIcon.setImageResource(R.drawable.ic_group_type_friend);
        this.activity.typeLabel.setText(R.string.friend_group);
      }
      else if (this.activity.groupInfo.getIType() == 3)
      {
        this.activity.typeIcon.setImageResource(R.drawable.ic_group_type_activity);
        this.activity.typeLabel.setText(R.string.activity_group);
      }
      else
      {
        this.activity.typeIcon.setImageResource(R.drawable.ic_group_type_custom);
        this.activity.typeLabel.setText(R.string.customize_group);
      }
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
  }
}
