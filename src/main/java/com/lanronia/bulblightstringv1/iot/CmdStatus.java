/*
 * Command named "status" with no payload; only its command name is defined here.
 */
package com.lanronia.bulblightstringv1.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
