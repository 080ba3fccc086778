/*
 * Event bus message asking a receiver to send a command to a given sku and device, with a flag for
 * whether a reply is expected. post builds the event through the private constructor and publishes
 * it on the default EventBus. matches lets a receiver check that the event targets its own device.
 */
package com.lanronia.h721214.communication;

import android.text.TextUtils;

import com.lanronia.base2home.iot.AbsCmd;

import org.greenrobot.eventbus.EventBus;

public class EventSendCmd {
    private String sku;
    private String device;
    private AbsCmd cmd;
    private boolean needResponse;

    private EventSendCmd(String sku, String device, AbsCmd cmd, boolean needResponse) {
        this.sku = sku;
        this.device = device;
        this.cmd = cmd;
        this.needResponse = needResponse;
    }

    public static void post(String sku, String device, AbsCmd cmd, boolean needResponse) {
        EventBus.getDefault().post(new EventSendCmd(sku, device, cmd, needResponse));
    }

    public AbsCmd getCmd() {
        return cmd;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    /**
     * False when either argument is null or empty, so a blank target never matches even if the
     * stored fields are blank too.
     */
    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }
}
