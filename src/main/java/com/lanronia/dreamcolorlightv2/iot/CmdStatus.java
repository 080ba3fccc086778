/*
 * IoT command named "status" that carries no fields of its own.
 */
package com.lanronia.dreamcolorlightv2.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdStatus extends AbsCmd {

    @Override
    public String getCmd() {
        return "status";
    }
}
