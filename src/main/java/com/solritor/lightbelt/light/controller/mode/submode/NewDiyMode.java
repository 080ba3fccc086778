/*
 * DIY sub mode, code 0x0A, carrying a single index in the second byte of a 2-byte frame; index
 * values above 255 wrap on encoding.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.lightbelt.ble.BleUtil;

public class NewDiyMode extends SubMode {

  private int index;

  @Override public SubModeType getType() {
    return SubModeType.newDiy;
  }

  @Override public void parseBytes(byte[] bytes) {
    // Only bytes[1] is read, so the array must hold at least two bytes.
    this.index = BleUtil.getUnsignedByte(bytes[1]);
  }

  @Override public byte[] toBytes() {
    return new byte[] {0x0A, (byte) index};
  }

  @Override public void restore() {

  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
