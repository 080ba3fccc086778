/*
 * Maps a payload's first byte to onSuccess when it equals the success code, otherwise to onFail;
 * null or empty payloads fail.
 */
package com.lanronia.h5074.ble.comm;

public abstract class AbsParserResult extends IParser {
  @Override
  protected void onData(byte[] data) {
    if (null == data || data.length == 0) {
      onFail();
      return;
    }
    byte value = data[0];
    if (value == getSuccessCode()) {
      onSuccess();
    } else {
      onFail();
    }
  }

  protected byte getSuccessCode() {
    return 0x00;
  }

  protected abstract void onSuccess();
}
