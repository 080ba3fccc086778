/*
 * Color variant with code 0x08 that encodes a 24-LED selection mask, packed into three bytes,
 * followed by brightness, warm white and cold white in an 8-byte frame. It reuses ColorMode's
 * brightness and white fields but not its RGB or power encoding. Decoding reads only brightness
 * and the whites from indices 4 to 6, so the mask is never rebuilt from device data.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class ColorMode7001 extends ColorMode {

  @Override public ColorMode copy() {
    // Overrides ColorMode.copy so a caller holding a ColorMode gets this subclass back, with its
    // own mask array.
    return deepCopy();
  }

  /**
   * One entry per LED; toBytes reads indices 0 to 23, so a shorter array makes encoding throw.
   */
  public boolean[] ledMask;
  /**
   * Not encoded or decoded here; deepCopy passes the same array reference to the copy.
   */
  public int[] colorSteps;

  public ColorMode7001() {
    this.ledMask = new boolean[24];
    this.brightness = 255;
    this.warmWhite = 0;
    this.coldWhite = 0;
  }

  @Override public void parseBytes(byte[] bytes) {
    this.brightness = BleUtil.getUnsignedByte(bytes[4]);
    this.warmWhite = BleUtil.getUnsignedByte(bytes[5]);
    this.coldWhite = BleUtil.getUnsignedByte(bytes[6]);
  }

  @Override public byte[] toBytes() {
    byte[] bytes = new byte[8];
    bytes[0] = (byte) 0x08;
    // Each of bytes 1..3 packs eight LEDs of the mask, lowest bit first
    bytes[1] = 0x00;
    int i = 1;
    // Bit weight i doubles per LED. Example: ledMask[0] and ledMask[2] set give bytes[1] = 1 | 4 =
    // 5. At j = 7 the weight 128 still fits, because the compound |= casts the result back to
    // byte, giving -128.
    for (int j = 0; j < 8; j++) {
      if (ledMask[j]) {
        bytes[1] |= i;
      }
      i *= 2;
    }

    bytes[2] = 0x00;
    i = 1;
    for (int j = 8; j < 16; j++) {
      if (ledMask[j]) {
        bytes[2] |= i;
      }
      i *= 2;
    }

    bytes[3] = 0x00;
    i = 1;
    for (int j = 16; j < 24; j++) {
      if (ledMask[j]) {
        bytes[3] |= i;
      }
      i *= 2;
    }
    bytes[4] = (byte) (brightness);
    bytes[5] = (byte) (warmWhite);
    bytes[6] = (byte) (coldWhite);
    return bytes;
  }

  @Override public void restore() {
    ColorMode7001 cachedMode = StorageInfra.get(ColorMode7001.class);
    if (cachedMode == null) {
      return;
    } else {
      this.brightness = cachedMode.brightness;
      this.warmWhite = cachedMode.warmWhite;
      this.coldWhite = cachedMode.coldWhite;
      // The cached mask array is assigned as is, not cloned, so this object and the cached one
      // share it.
      this.ledMask = cachedMode.ledMask;
    }
  }

  @Override public SubModeType getType() {
    return SubModeType.color7001;
  }

  public ColorMode7001 deepCopy() {
    ColorMode7001 colorMode = new ColorMode7001();
    colorMode.brightness = this.brightness;
    colorMode.warmWhite = this.warmWhite;
    colorMode.coldWhite = this.coldWhite;
    colorMode.ledMask = this.ledMask.clone();
    // Only ledMask is cloned; colorSteps stays shared, so changes to its elements show in both
    // objects.
    colorMode.colorSteps = this.colorSteps;
    return colorMode;
  }
}
