/*
 * Holds the answer for one requested id: whether it has arrived, and its location JSON, which
 * receiveLocation sets to null for an empty answer so that id is left out of the broadcast.
 */
package com.lorroren.tiancai.cache;

class LocationRefresher$LocationResult
{
  private String id;
  private boolean received;
  private String location;

  public LocationRefresher$LocationResult()
  {
  }

  public String getId()
  {
    return this.id;
  }

  public String getLocation()
  {
    return this.location;
  }

  public boolean isReceived()
  {
    return this.received;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public void setLocation(String paramString)
  {
    this.location = paramString;
  }

  public void setReceived(boolean paramBoolean)
  {
    this.received = paramBoolean;
  }
}
