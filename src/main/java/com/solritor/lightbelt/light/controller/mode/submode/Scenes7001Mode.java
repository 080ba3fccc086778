/*
 * Scenes sub mode for code 0x09. Encoding yields a 16-byte frame with only the code byte set, and
 * parseBytes and restore change nothing.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

public class Scenes7001Mode extends SubMode {

  public Scenes7001Mode() {
  }

  public ScenesType sceneType;
  public int speed;
  public int[][] colors;

  @Override public void parseBytes(byte[] bytes) {

  }

  @Override public byte[] toBytes() {
    // sceneType, speed and colors are not written; bytes 1 to 15 stay zero.
    byte[] bytes = new byte[16];
    bytes[0] = (byte) 0x09;
    return bytes;
  }

  @Override
  public SubModeType getType() {
    return SubModeType.scenes7001;
  }

  @Override
  public void restore() {
  }

  public enum ScenesType {
    illumination, fade, raindrops, colorful, marquee, blinking,
    snow;
  }

  /**
   * Pairs a colour table with a duration, holding the array reference it is given.
   */
  public static class ScenesExt {
    public int[][] colors;
    public int duration;

    public ScenesExt(int[][] colors, int duration) {
      this.colors = colors;
      this.duration = duration;
    }
  }
}
