/*
 * Records its creation time as whole seconds since the Unix epoch, stored as an int.
 */
package com.lanronia.ap.model;

import androidx.annotation.Keep;

@Keep
public class ReadDeviceInfoExt {
    private int timeStamp = (int)(System.currentTimeMillis() / 1000L);

    public int getTimeStamp() {
        return timeStamp;
    }

}
