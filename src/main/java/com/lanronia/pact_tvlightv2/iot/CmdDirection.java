/*
 * IoT command named "camera" that carries a camera direction integer, the same command name
 * CmdCameraPos uses.
 */
package com.lanronia.pact_tvlightv2.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdDirection extends AbsCmd
{
    int cameraDirection;

    public CmdDirection(int cameraDirection)
    {
        this.cameraDirection = cameraDirection;
    }

    @Override
    public String getCmd()
    {
        return "camera";
    }
}
