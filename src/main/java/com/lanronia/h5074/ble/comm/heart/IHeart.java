/*
 * Heartbeat control and command sending for a device channel, with UUID lists from IUuid.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.comm.IUuid;

public interface IHeart extends IUuid {

    void startHeart();

    void stopHeart();

    void sendMsg(byte proType, byte proCommandType, byte[] msg);

}
