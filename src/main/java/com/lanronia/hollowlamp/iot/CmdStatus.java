package com.lanronia.hollowlamp.iot;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * Status request; carries no fields beyond the cmd name.
 */
public class CmdStatus extends AbsCmd {

    @Override
    public String getCmd() {
        return "status";
    }
}
