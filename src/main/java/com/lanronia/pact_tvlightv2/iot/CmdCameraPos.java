/*
 * IoT command named "camera" that carries a camera position integer; CmdDirection uses the same
 * command name.
 */
package com.lanronia.pact_tvlightv2.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdCameraPos extends AbsCmd
{
    int cameraPos;

    public CmdCameraPos(int cameraPos)
    {
        this.cameraPos = cameraPos;
    }

    @Override
    public String getCmd()
    {
        return "camera";
    }
}
