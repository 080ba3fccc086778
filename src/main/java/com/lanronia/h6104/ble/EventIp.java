/*
 * Holds the result of an IP query, posted on the default EventBus. IPController sends success with
 * the parsed address and port, or failure with an empty address and port 0.
 */
package com.lanronia.h6104.ble;

import org.greenrobot.eventbus.EventBus;

public class EventIp {


    private boolean success;
    private String ip;
    private int port;

    private EventIp(boolean success, String ip, int port) {
        this.success = success;
        this.ip = ip;
        this.port = port;
    }

    public static void postEvent(boolean success, String ip, int port) {
        EventBus.getDefault().post(new EventIp(success, ip, port));
    }


    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isSuccess() {
        return success;
    }
}
