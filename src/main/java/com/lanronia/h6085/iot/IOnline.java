/*
 * Callback that IotManager uses to hand over each status that parsed successfully.
 */
package com.lanronia.h6085.iot;

public interface IOnline {
    /** v0协议设备状态,设备最新的状态 */
    void onlineV0(CmdStatusV0 status);
}
