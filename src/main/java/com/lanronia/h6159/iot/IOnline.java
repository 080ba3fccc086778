/*
 * Callback that receives a device status once it has been parsed into a CmdStatusV0.
 */
package com.lanronia.h6159.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 cmdStatusV0);
}
