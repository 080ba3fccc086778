/*
 * Callback that IotManager calls with the parsed version-0 status after a status read reply.
 */
package com.lanronia.h608689.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 status);
}
