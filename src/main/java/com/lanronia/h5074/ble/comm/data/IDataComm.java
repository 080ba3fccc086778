/*
 * Outgoing path a data channel uses to send built command packets.
 */
package com.lanronia.h5074.ble.comm.data;

public interface IDataComm {
  void sendMsg(byte frameHead, byte commandType, byte[] value);
}
