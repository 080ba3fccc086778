/*
 * Single-method callback that takes a CmdStatusV0 status object.
 */
package com.lanronia.h6104.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 cmdStatusV0);
}
