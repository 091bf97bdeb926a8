/*
 * Runs 2000 ms after the relogin prompt of the deleteGroup reply. It clears login info, starts
 * LoginActivity from the application context and finishes the group screen, reached through three
 * outer links.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;

import com.lorroren.tiancai.LoginActivity;
import com.lorroren.tiancai.MainActivity;

class GroupDetailActivityDeprecate$13$1$1$1
  implements Runnable
{
  final GroupDetailActivityDeprecate$13$1$1 outer;

  GroupDetailActivityDeprecate$13$1$1$1(GroupDetailActivityDeprecate$13$1$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent i = new Intent(this.outer.outer.outer.activity.getApplication(), LoginActivity.class);
    this.outer.outer.outer.activity.startActivity(i);
    this.outer.outer.outer.activity.finish();
  }
}
