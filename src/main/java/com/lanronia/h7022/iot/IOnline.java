/*
 * Callback that receives each version-0 status reply IotManager parses successfully.
 */
package com.lanronia.h7022.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 statusV0);
}
