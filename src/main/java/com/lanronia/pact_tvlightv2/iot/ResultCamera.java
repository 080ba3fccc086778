/*
 * Holds a camera direction and a camera position as integers with getters only; nothing in the
 * class sets them.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

@Keep
public class ResultCamera
{
    private int cameraDirection;
    private int cameraPos;

    public int getCameraDirection()
    {
        return cameraDirection;
    }

    public int getCameraPos()
    {
        return cameraPos;
    }
}
