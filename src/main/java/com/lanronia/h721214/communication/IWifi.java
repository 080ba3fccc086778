/*
 * Callbacks through which IotManager reports write and read results, read timeouts, IoT connection
 * and offline state.
 */
package com.lanronia.h721214.communication;

import com.lanronia.base2home.iot.AbsCmd;

public interface IWifi {
    void onWriteSuc(String cmd, AbsResult result);

    void onReadSuc(String cmd, AbsResult result);

    void onReadOverTime(String cmd);

    void onWriteFail(AbsCmd cmd, int errorCode);

    void onIotConnected();

    void offline();
}
