/*
 * Callback through which IotManager hands over each status reply it parsed successfully.
 */
package com.lanronia.h7014.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 status);
}
