/*
 * EventBus message carrying an int result. It is built and posted only through
 * sendDirectionResult, and receivers read it with getResult.
 */
package com.lanronia.h6104.adjust;

import org.greenrobot.eventbus.EventBus;

public class DirectionResultEvent {
    private int result;

    private DirectionResultEvent(boolean isChange, int result) {
        this.result = result;
    }

    public static void sendDirectionResult(boolean isChange, int result) {
        EventBus.getDefault().post(new DirectionResultEvent(isChange, result));
    }

    public int getResult() {
        return result;
    }
}
