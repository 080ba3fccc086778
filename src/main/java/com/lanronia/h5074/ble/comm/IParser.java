/*
 * Matches packets by their protocol and command bytes and hands either the payload or a failure to
 * subclasses.
 */
package com.lanronia.h5074.ble.comm;

public abstract class IParser {
  /**
   * 协议类型和命令类型都匹配时回调失败
   *
   * @param repType  协议类型
   * @param cmdType  命令类型
   * @return 是否匹配
   */
  public boolean tryMatch(byte repType, byte cmdType) {
    if (getProType() == repType && getCommandType() == cmdType) {
      onFail();
      return true;
    }
    return false;
  }

  public boolean parse(byte[] data) {
    if (null == data || data.length < 2) return false;
    byte repType = data[0];
    byte cmdType = data[1];
    int dataLen = data.length;
    if (getProType() == repType && getCommandType() == cmdType) {
      // Example: a 5-byte packet fills 3 bytes of the buffer and leaves 14 zeros. Payloads longer
      // than 17 bytes are cut.
      byte[] newData = new byte[17];
      System.arraycopy(data, 2, newData, 0, Math.min(dataLen - 2, newData.length));
      onData(newData);
      return true;
    }
    return false;
  }

  protected abstract void onFail();

  protected abstract byte getCommandType();

  protected abstract byte getProType();

  protected abstract void onData(byte[] data);
}
