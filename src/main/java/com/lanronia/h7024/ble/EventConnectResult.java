/*
 * Event carrying a connection result code on the default EventBus; UNKNOWN (0), or any code other
 * than 1 or 2, makes both isSuccess and isFailure false.
 */
package com.lanronia.h7024.ble;

import org.greenrobot.eventbus.EventBus;

public class EventConnectResult {
    public static int UNKNOWN = 0;
    public static int SUCCESS = 1;
    public static int FAILURE = 2;

    private int result;

    public EventConnectResult(int result) {
        this.result = result;
    }

    public static void post(int result) {
        EventBus.getDefault().post(new EventConnectResult(result));
    }

    public boolean isSuccess() {
        return result == SUCCESS;
    }

    public boolean isFailure() {
        return result == FAILURE;
    }
}
