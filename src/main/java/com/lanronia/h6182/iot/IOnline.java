/*
 * Callback that receives a successfully parsed status payload.
 */
package com.lanronia.h6182.iot;

public interface IOnline {
    void onlineV0(CmdStatusV0 status);
}
