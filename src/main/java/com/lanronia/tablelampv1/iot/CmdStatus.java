/*
 * Command with no fields of its own, named "status".
 */
package com.lanronia.tablelampv1.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
