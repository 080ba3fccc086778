/*
 * Command for Cmd.socket that carries a call id and the host address and port given at
 * construction.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdWebsocket extends AbsCmd {
    String callId;
    String ip;
    int port;

    public CmdWebsocket(String callId, String ip, int port) {
        this.callId = callId;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String getCmd() {
        return Cmd.socket;
    }
}
