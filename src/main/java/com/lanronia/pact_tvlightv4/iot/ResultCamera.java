/*
 * Kept data holder exposing one camera position integer through a getter.
 */
package com.lanronia.pact_tvlightv4.iot;

import androidx.annotation.Keep;

@Keep
public class ResultCamera {
    private int cameraPos;

    public int getCameraPos() {
        return cameraPos;
    }
}
