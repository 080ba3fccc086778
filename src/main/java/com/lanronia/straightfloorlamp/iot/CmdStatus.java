/*
 * Status command: it carries no fields, only the name "status".
 */
package com.lanronia.straightfloorlamp.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
