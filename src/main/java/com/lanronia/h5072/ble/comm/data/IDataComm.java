/*
 * Sends one command packet, tagged with its protocol type and command byte.
 */
package com.lanronia.h5072.ble.comm.data;

public interface IDataComm {
    void sendMsg(final byte proType, final byte proCommandType, byte[] payloads);
}
