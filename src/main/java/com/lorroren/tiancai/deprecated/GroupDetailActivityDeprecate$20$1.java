/*
 * Delayed relogin step for the share reply. 2000 ms after the prompt it clears stored login info,
 * starts LoginActivity from the application context and finishes the group screen.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;

import com.lorroren.tiancai.LoginActivity;
import com.lorroren.tiancai.MainActivity;

class GroupDetailActivityDeprecate$20$1
  implements Runnable
{
  final GroupDetailActivityDeprecate$20 outer;

  GroupDetailActivityDeprecate$20$1(GroupDetailActivityDeprecate$20 outer)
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
