/*
 * Contract for a Wi-Fi light screen: sending commands, receiving a status push, read and write
 * results, BLE connect changes and loading indicator control.
 */
package com.solritor.lightbelt.adjust.fuc;

import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;

public interface IWifi
{
    void sendCmd(Cmd cmd);

    void sendCmdWithResult(Cmd cmd, AbsCmd absCmd);

    void onStatus(CmdStatus beforeOnline);

    void onReadResult(String cmd, String json);

    void onWriteResult(boolean success, AbsCmd cmd);

    void onBleConnected();

    void onBleDisconnected();

    void showLoading();

    void hideLoading();
}
