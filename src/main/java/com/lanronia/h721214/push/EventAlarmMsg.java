/*
 * Carries an alarm push for one device over the default EventBus. H721214Push posts it with alarm
 * and notify flags, and subscribers call matches with their own sku and device to pick out the
 * events meant for them.
 */
package com.lanronia.h721214.push;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventAlarmMsg {
    private String sku;
    private String device;
    private boolean alarm;
    private boolean notify;

    private EventAlarmMsg(String sku, String device, boolean alarm, boolean notify) {
        this.sku = sku;
        this.device = device;
        this.alarm = alarm;
        this.notify = notify;
    }

    static void post(String sku, String device, boolean alarm, boolean notify) {
        EventBus.getDefault().post(new EventAlarmMsg(sku, device, alarm, notify));
    }

    public boolean getNotify() {
        return notify;
    }

    public boolean getAlarm() {
        return alarm;
    }

    /**
     * False when either argument is empty, so a screen without a sku or device never matches.
     */
    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }

}
