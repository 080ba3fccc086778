/*
 * Marker event with no payload, posted on EventBus's default bus; the private constructor leaves
 * post() as the only way to create one.
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

public class SyncOverInBackgroundEvent {
    private SyncOverInBackgroundEvent(){}

    public static void post(){
        EventBus.getDefault().post(new SyncOverInBackgroundEvent());
    }
}
