/*
 * Receives cached member details for the avatar grid. It hands them to showMembers, then asks
 * AlarmRefresher for the alarm state of each listed user id.
 */
package com.lorroren.tiancai.deprecated;

import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivityDeprecate$1$2
  implements FileCache.UserInfoListener<List>
{
  final GroupDetailActivityDeprecate$1 outer;

  GroupDetailActivityDeprecate$1$2(GroupDetailActivityDeprecate$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onResponse(List userlist)
  {
    // An empty list leaves memberList as it was, but the grid is still invalidated below.
    if (userlist.size() > 0)
    {
      this.outer.activity.showMembers(userlist);
      List uidList = new ArrayList();
      for (CacheUserInfo ui : (List<CacheUserInfo>)userlist) {
        uidList.add(ui.getId());
      }
      new AlarmRefresher().refreshAlarmStatus(this.outer.activity.activity, uidList);
    }
    this.outer.activity.avatarAdapter.notifyDataSetInvalidated();
  }
}
