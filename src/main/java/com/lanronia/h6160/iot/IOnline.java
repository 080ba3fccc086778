/*
 * Callback that receives a parsed CmdStatusV0 device status.
 */
package com.lanronia.h6160.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 status);
}
