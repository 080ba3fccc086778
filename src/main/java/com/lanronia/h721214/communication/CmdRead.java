/*
 * Wraps just a command name, which getCmd returns unchanged.
 */
package com.lanronia.h721214.communication;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdRead extends AbsCmd {
    private String cmd;

    public CmdRead(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String getCmd() {
        return cmd;
    }
}
