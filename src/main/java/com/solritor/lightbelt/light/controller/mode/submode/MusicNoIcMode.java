/*
 * Music sub mode, code 0x03, with two states. Plain is sent as 0x00 with no colour, and coloured
 * is sent as 0x01 with RGB in bytes 3 to 5 of a 6-byte frame. Decoding treats a zero second byte
 * as plain and any other value as coloured, and reads the colour only in that case.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class MusicNoIcMode extends SubMode {

  public boolean plain = false;
  public int red = 255;
  public int green = 0;
  public int blue = 0;

  @Override public void parseBytes(byte[] bytes) {
    // When plain, the earlier colour is kept, so copy and restore can still carry it.
    plain = bytes[1] == 0;
    if (!plain) {
      red = BleUtil.getUnsignedByte(bytes[3]);
      green = BleUtil.getUnsignedByte(bytes[4]);
      blue = BleUtil.getUnsignedByte(bytes[5]);
    }
  }

  /**
   * Plain frames leave bytes 2 to 5 zero; coloured frames leave byte 2 zero.
   */
  @Override public byte[] toBytes() {
    byte[] bytes = new byte[6];
    bytes[0] = (byte) 0x03;
    if (plain) {
      bytes[1] = 0x00;
    } else {
      bytes[1] = 0x01;
      bytes[3] = (byte) red;
      bytes[4] = (byte) green;
      bytes[5] = (byte) blue;
    }
    return bytes;
  }

  @Override public void restore() {
    MusicNoIcMode cachedMode = StorageInfra.get(MusicNoIcMode.class);
    if (cachedMode == null) {
      return;
    } else {
      this.plain = cachedMode.plain;
      this.red = cachedMode.red;
      this.green = cachedMode.green;
      this.blue = cachedMode.blue;
    }
  }

  /**
   * All fields are primitives, so the copy is independent.
   */
  public MusicNoIcMode copy() {
    MusicNoIcMode musicNoIcMode = new MusicNoIcMode();
    musicNoIcMode.plain = this.plain;
    musicNoIcMode.red = this.red;
    musicNoIcMode.green = this.green;
    musicNoIcMode.blue = this.blue;
    return musicNoIcMode;
  }

  @Override public SubModeType getType() {
    return SubModeType.musicNoIc;
  }
}
