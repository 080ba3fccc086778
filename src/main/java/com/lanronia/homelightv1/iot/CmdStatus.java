/*
 * Command with no data that only reports the name "status".
 */
package com.lanronia.homelightv1.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
