/*
 * Music sub mode, code 0x01. It maps the second byte to one of four music types, and for spectrum
 * and scroll it also carries an RGB colour in bytes 3 to 5 of a 6-byte frame. Encoding and
 * decoding share one code table: 0 ennrgy, 1 spectrum, 2 scroll, 3 rhythm. restore and copy
 * transfer all four fields, and the is* helpers test the current type.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class MusicMode extends SubMode {

  /**
   * Defaults to scroll in pure red.
   */
  public MusicType musicType = MusicType.scroll;
  public int red = 255;
  public int green = 0;
  public int blue = 0;

  @Override public void parseBytes(byte[] bytes) {
    // A type byte outside 0 to 3 leaves musicType and the colour unchanged.
    byte musicTypeValue = bytes[1];
    if (musicTypeValue == 0x00) {
      this.musicType = MusicType.ennrgy;
    } else if (musicTypeValue == 0x01) {
      this.musicType = MusicType.spectrum;
      // The colour is read only for spectrum and scroll; energy and rhythm keep whatever colour
      // was held before.
      red = BleUtil.getUnsignedByte(bytes[3]);
      green = BleUtil.getUnsignedByte(bytes[4]);
      blue = BleUtil.getUnsignedByte(bytes[5]);
    } else if (musicTypeValue == 0x03) {
      this.musicType = MusicType.rhythm;
    } else if (musicTypeValue == 0x02) {
      this.musicType = MusicType.scroll;

      red = BleUtil.getUnsignedByte(bytes[3]);
      green = BleUtil.getUnsignedByte(bytes[4]);
      blue = BleUtil.getUnsignedByte(bytes[5]);
    }
  }

  @Override public byte[] toBytes() {
    // Unset bytes stay zero, so byte 2 is always 0, and energy and rhythm frames end in three
    // zeros even when a colour is stored. Example: scroll in red 255 encodes as 1, 2, 0, -1, 0, 0.
    byte[] bytes = new byte[6];
    bytes[0] = (byte) 0x01;
    switch (musicType) {
      case ennrgy:
        bytes[1] = (byte) 0x00;
        break;
      case spectrum:
        bytes[1] = (byte) 0x01;
        bytes[3] = (byte) red;
        bytes[4] = (byte) green;
        bytes[5] = (byte) blue;
        break;
      case rhythm:
        bytes[1] = (byte) 0x03;
        break;
      case scroll:
        bytes[1] = (byte) 0x02;
        bytes[3] = (byte) red;
        bytes[4] = (byte) green;
        bytes[5] = (byte) blue;
        break;
    }
    return bytes;
  }

  @Override public void restore() {
    MusicMode cachedMode = StorageInfra.get(MusicMode.class);
    if (cachedMode == null) {
      return;
    } else {
      this.musicType = cachedMode.musicType;
      this.red = cachedMode.red;
      this.green = cachedMode.green;
      this.blue = cachedMode.blue;
    }
  }

  public MusicMode copy() {
    MusicMode musicMode = new MusicMode();
    musicMode.musicType = this.musicType;
    musicMode.red = this.red;
    musicMode.green = this.green;
    musicMode.blue = this.blue;
    return musicMode;
  }

  public boolean isEnnergy() {
    // Calling equals on the constant means a null musicType yields false rather than throwing.
    return MusicType.ennrgy.equals(musicType);
  }

  public boolean isRhythm() {
    return MusicType.rhythm.equals(musicType);
  }

  public boolean isScroll() {
    return MusicType.scroll.equals(musicType);
  }

  public boolean isSpectrum() {
    return MusicType.spectrum.equals(musicType);
  }

  @Override public SubModeType getType() {
    return SubModeType.music;
  }

  /**
   * Wire values come from the explicit switch, not from ordinals: rhythm has ordinal 2 but is sent
   * as 3.
   */
  public enum MusicType {
    ennrgy, spectrum, rhythm, scroll
  }
}
