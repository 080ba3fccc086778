package com.lanronia.stringlightv2.iot;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * Adds no fields; it only names the "status" command.
 */
public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
