/*
 * Record of a doorbell's latest message time, unread count and connection state, filled from JSON
 * by DoorbellDeviceExtWrapper.
 */
package com.lanronia.doorbell.main;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DoorbellLastInfo {
    private long lastTime;
    private int unread;
    private boolean isConnected;

    long getLastTime() {
        return lastTime;
    }

    public int getUnread() {
        return unread;
    }

    boolean isConnected() {
        return isConnected;
    }

    boolean noMessage() {
        // A lastTime of -1 marks a device with no message yet, and ItemH7205 then hides the time
        // label.
        return lastTime == -1;
    }

}
