/*
 * Heartbeat control plus command sending for the device's control channel.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.comm.IUuid;

public interface IHeart extends IUuid {
    void startHeart();

    void stopHeart();

    void sendMsg(byte proType, byte proCommandType, byte[] payloads);

}
