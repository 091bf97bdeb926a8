/*
 * Gives the raw resources beep and outgoing the IDs 0x7F050000 and 0x7F050001.
 */
package com.lorroren.tiancai;

public final class R$raw {
  public static final int beep=0x7F050000;
  public static final int outgoing=0x7F050001;
}
