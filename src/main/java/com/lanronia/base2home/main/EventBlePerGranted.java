/*
 * EventBus message carrying whether the BLE permission was granted. The private constructor means
 * instances are only created and posted on the default bus through sendEventBlePerGranted.
 */
package com.lanronia.base2home.main;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventBlePerGranted {
    private boolean blePerGranted;

    private EventBlePerGranted(boolean blePerGranted) {
        this.blePerGranted = blePerGranted;
    }

    public static void sendEventBlePerGranted(boolean blePerGranted) {
        EventBus.getDefault().post(new EventBlePerGranted(blePerGranted));
    }

    public boolean isBlePerGranted() {
        return blePerGranted;
    }
}
