/*
 * Voice command with a caller-chosen name, a status value and a client id, all fixed at
 * construction and read back through getters.
 */
package com.lanronia.h721214.communication;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdVoice extends AbsCmd {
    private String cmd;
    private String clientId;
    private int status;

    /**
     * The argument order is status before clientId.
     */
    public CmdVoice(String cmd, int status,String clientId) {
        this.cmd = cmd;
        this.status = status;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }
}
