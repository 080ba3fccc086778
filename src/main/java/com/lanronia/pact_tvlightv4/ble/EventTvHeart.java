/*
 * EventBus event with three boolean flags, created only through the static post method; every
 * instance is a result, not a write, with false as the final base argument.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTvHeart extends AbsControllerEvent {

    private EventTvHeart(boolean first, boolean second, boolean third, byte commandType, byte proType) {
        super(true, false, commandType, proType, false);
        // These assignments replace the default false values of the fields declared below.
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private boolean first;
    private boolean second;
    private boolean third;

    public static void post(boolean first, boolean second, boolean third, byte commandType, byte proType) {
        EventTvHeart event = new EventTvHeart(first, second, third, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public boolean getFirst() {
        return first;
    }

    public boolean getSecond() {
        return second;
    }

    public boolean getThird() {
        return third;
    }
}
