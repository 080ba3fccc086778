/*
 * IoT command named "camera" that carries a camera position integer, set once in the constructor.
 */
package com.lanronia.pact_tvlightv4.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdCameraPos extends AbsCmd {
    int cameraPos;

    public CmdCameraPos(int cameraPos) {
        this.cameraPos = cameraPos;
    }

    @Override
    public String getCmd() {
        return "camera";
    }
}
