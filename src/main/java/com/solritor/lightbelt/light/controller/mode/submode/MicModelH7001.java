/*
 * Microphone sub mode with code 0x05 that sends only a 0x03 marker and the enable flag as a 3-byte
 * frame; decoding and restore change nothing.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

public class MicModelH7001 extends SubMode {

  private boolean enabled;

  @Override public void parseBytes(byte[] bytes) {

  }

  @Override public byte[] toBytes() {
    return new byte[] {0x05, 0x03, (byte) (enabled ? 1 : 0)};
  }

  @Override public SubModeType getType() {
    // Reports the same mic type as MicModel, so getType alone cannot tell the two apart.
    return SubModeType.mic;
  }

  @Override public String toString() {
    return super.toString();
  }

  @Override public void restore() {

  }
}
