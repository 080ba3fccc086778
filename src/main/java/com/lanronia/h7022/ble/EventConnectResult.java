/*
 * Connection result event holding one of three codes. RESULT_NONE counts as neither success nor
 * failure, and postResult posts a new event with the given code.
 */
package com.lanronia.h7022.ble;

import org.greenrobot.eventbus.EventBus;

public class EventConnectResult {
    public static int RESULT_NONE = 0;
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_FAILURE = 2;

    private int result;

    public EventConnectResult(int result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return this.result == RESULT_SUCCESS;
    }

    public boolean isFailure() {
        return this.result == RESULT_FAILURE;
    }

    public static void postResult(int result) {
        EventBus.getDefault().post(new EventConnectResult(result));
    }
}
