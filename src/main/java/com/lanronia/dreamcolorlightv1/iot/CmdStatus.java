/*
 * Parameterless "status" command that reports command version 1 to the AbsCmd base.
 */
package com.lanronia.dreamcolorlightv1.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
