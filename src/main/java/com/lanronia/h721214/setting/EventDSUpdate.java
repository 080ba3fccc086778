/*
 * Posts the outcome of a device setting update on the default EventBus, carrying a ResultSetting
 * and a success flag for one sku and device.
 */
package com.lanronia.h721214.setting;

import android.text.TextUtils;

import com.lanronia.h721214.communication.ResultSetting;

import org.greenrobot.eventbus.EventBus;

public class EventDSUpdate {
    private String sku;
    private String device;
    private ResultSetting setting;
    private boolean success;

    private EventDSUpdate(String sku, String device, ResultSetting setting, boolean success) {
        this.sku = sku;
        this.device = device;
        this.setting = setting;
        this.success = success;
    }

    public static void post(String sku, String device, ResultSetting setting, boolean success) {
        EventBus.getDefault().post(new EventDSUpdate(sku, device, setting, success));
    }

    public ResultSetting getSetting() {
        return setting;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Both arguments must be non-empty and equal to the stored sku and device. The arguments are
     * the receivers of equals, so null stored fields simply don't match.
     */
    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }

}
