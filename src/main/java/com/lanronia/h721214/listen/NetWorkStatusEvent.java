/*
 * Carries a connected flag over the default EventBus; the private constructor means instances come
 * only from post.
 */
package com.lanronia.h721214.listen;

import org.greenrobot.eventbus.EventBus;

class NetWorkStatusEvent {
    private boolean connected;

    private NetWorkStatusEvent(boolean connected) {
        this.connected = connected;
    }

    static void post(boolean connected) {
        EventBus.getDefault().post(new NetWorkStatusEvent(connected));
    }

    boolean getConnected() {
        return connected;
    }
}
