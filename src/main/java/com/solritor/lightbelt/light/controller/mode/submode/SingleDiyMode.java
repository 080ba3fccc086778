/*
 * DIY sub mode, code 0x07, sent as a 17-byte frame. Bytes 1 to 4 hold the DIY code, effect type,
 * sub-effect type and speed, and bytes 5 to 16 hold four RGB colours. A DiyInfo can seed it,
 * supplying its effect id and the sub-effect's ordinal as wire values.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.ble.BleUtil;

public class SingleDiyMode extends SubMode {

  public int diyCode;
  public int effectType;
  public int subEffectType;
  public int speed;

  /**
   * Four rows of red, green and blue.
   */
  public int[][] colors;

  public SingleDiyMode() {
    this.colors = new int[4][3];
  }

  public SingleDiyMode(DiyInfo diyInfo) {
    this.colors = new int[4][3];
    this.diyCode = diyInfo.diyCode;
    this.effectType = diyInfo.effectType.id;
    this.subEffectType = diyInfo.subEffectType.ordinal();
    this.speed = diyInfo.speed;
    // Copies row references, not values, so rows stay shared with diyInfo. More than four rows
    // throws, and fewer leave the trailing rows at zero.
    System.arraycopy(diyInfo.colors, 0, this.colors, 0, diyInfo.colors.length);
  }

  @Override public void parseBytes(byte[] bytes) {
    diyCode = BleUtil.getUnsignedByte(bytes[1]);
    effectType = BleUtil.getUnsignedByte(bytes[2]);
    subEffectType = BleUtil.getUnsignedByte(bytes[3]);
    speed = BleUtil.getUnsignedByte(bytes[4]);
    // Flat index i maps to row i / 3 and channel i % 3. Example: i = 7 is row 2, channel 1
    // (green), read from bytes[12]. The array needs at least 17 bytes.
    for (int i = 0; i < 12; i++) {
      colors[i / 3][i % 3] = BleUtil.getUnsignedByte(bytes[5 + i]);
    }
  }

  @Override public byte[] toBytes() {
    byte[] bytes = new byte[17];
    bytes[0] = (byte) 0x07;
    bytes[1] = (byte) diyCode;
    bytes[2] = (byte) effectType;
    bytes[3] = (byte) subEffectType;
    bytes[4] = (byte) speed;
    for (int i = 0; i < 12; i++) {
      bytes[5 + i] = (byte) colors[i / 3][i % 3];
    }
    return bytes;
  }

  @Override public SubModeType getType() {
    return SubModeType.diy;
  }

  @Override public void restore() {
  }
}
