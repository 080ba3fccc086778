package com.lanronia.bulblightv3.iot;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * Asks for device status; the reply is read by CmdStatusV0.
 */
public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
