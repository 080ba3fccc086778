/*
 * Sends a NewTimerV1 and its slot index over the default EventBus. NewShowTimerAcV4 posts it with
 * index 0 to 3 and a toggled copy of that slot's timer.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ble.controller.NewTimerV1;

import org.greenrobot.eventbus.EventBus;

public class NewTimerSetEventV1 {
    private int index;
    private NewTimerV1 timer;

    private NewTimerSetEventV1() {
    }

    public static void post(int index, NewTimerV1 timer) {
        NewTimerSetEventV1 event = new NewTimerSetEventV1();
        event.index = index;
        event.timer = timer;
        EventBus.getDefault().post(event);
    }

    public int getIndex() {
        return index;
    }

    public NewTimerV1 getTimer() {
        return timer;
    }
}
