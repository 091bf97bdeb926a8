/*
 * Delayed step of the relogin path in GroupDetailActivityDeprecate$1. It clears stored login info,
 * starts LoginActivity from the application context and finishes the group detail screen behind
 * it.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;

import com.lorroren.tiancai.LoginActivity;
import com.lorroren.tiancai.MainActivity;

class GroupDetailActivityDeprecate$1$1
  implements Runnable
{
  final GroupDetailActivityDeprecate$1 outer;

  GroupDetailActivityDeprecate$1$1(GroupDetailActivityDeprecate$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent i = new Intent(this.outer.activity.getApplication(), LoginActivity.class);
    this.outer.activity.startActivity(i);
    this.outer.activity.finish();
  }
}
