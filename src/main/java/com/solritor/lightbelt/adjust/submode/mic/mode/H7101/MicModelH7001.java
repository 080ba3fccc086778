/*
 * Mic sub-mode message holding one enabled flag, which is set only in the constructor. toBytes
 * serializes it as three bytes, two fixed leading bytes followed by 1 or 0, and getType reports
 * mic.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode.H7101;

import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class MicModelH7001 extends SubMode {

  private boolean enabled;

  public MicModelH7001(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public SubModeType getType() {
    return SubModeType.mic;
  }

  @Override
  public byte[] toBytes() {
    return new byte[]{(byte) 0x05,(byte) 0x03, (byte)(this.enabled?1:0)};
  }

  @Override
  public void parseBytes(byte[] bytes) {

  }

  @Override
  public void restore() {

  }

  @Override
  public String toString() {
    return super.toString();
  }
}
