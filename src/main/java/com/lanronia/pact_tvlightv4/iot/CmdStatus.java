/*
 * IoT command named "status" with no payload fields of its own.
 */
package com.lanronia.pact_tvlightv4.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {

    @Override
    public String getCmd() {
        return "status";
    }
}
