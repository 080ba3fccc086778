/*
 * Carries the remote-control pairing byte from RemoteControlParse to EventBus subscribers, built
 * only through post.
 */
package com.lanronia.straightfloorlamp.ble;

import org.greenrobot.eventbus.EventBus;

public class EventPairNotify {
    public int value;

    private EventPairNotify() {
    }

    public static void post(int value) {
        EventPairNotify event = new EventPairNotify();
        event.value = value;
        EventBus.getDefault().post(event);
    }
}
