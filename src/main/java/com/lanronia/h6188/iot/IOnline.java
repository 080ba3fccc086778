/*
 * Callback that receives a parsed version-0 status once IotManager obtains a non-null one.
 */
package com.lanronia.h6188.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 status);
}
