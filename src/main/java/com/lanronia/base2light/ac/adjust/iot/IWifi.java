/*
 * Callback set for subscription success, read and write results or timeouts, IoT connection
 * changes and going offline.
 */
package com.lanronia.base2light.ac.adjust.iot;

import com.lanronia.base2home.iot.AbsCmd;

public interface IWifi {
    void subscribeSuc();

    void onReadResult(String topic, String body);

    void onReadOvertime(String body);

    void onWriteResult(boolean suc, AbsCmd cmd);

    void onWriteOvertime(String resp, AbsCmd cmd);

    void onIotDisconnect();

    void onIotConnecting();

    void offline();
}
