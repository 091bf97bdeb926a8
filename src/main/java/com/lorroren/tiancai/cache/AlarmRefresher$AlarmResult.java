/*
 * Holds the answer for one requested id: whether it has arrived, and its alarm JSON, which
 * receiveAlarm sets to null when the answer was empty so that id is left out of the broadcast.
 */
package com.lorroren.tiancai.cache;

class AlarmRefresher$AlarmResult
{
  private String id;
  private boolean received;
  private String alarm;

  final AlarmRefresher refresher;


  AlarmRefresher$AlarmResult(AlarmRefresher paramAlarmRefresher)
  {
    refresher = paramAlarmRefresher;

  }

  public String getAlarm()
  {
    return this.alarm;
  }

  public String getId()
  {
    return this.id;
  }

  public boolean isReceived()
  {
    return this.received;
  }

  public void setAlarm(String paramString)
  {
    this.alarm = paramString;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public void setReceived(boolean paramBoolean)
  {
    this.received = paramBoolean;
  }
}
