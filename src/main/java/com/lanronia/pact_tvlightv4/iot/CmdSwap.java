/*
 * IoT command named "swap" with no payload fields of its own.
 */
package com.lanronia.pact_tvlightv4.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdSwap extends AbsCmd {
    public CmdSwap() {
    }

    @Override
    public String getCmd() {
        return "swap";
    }
}
