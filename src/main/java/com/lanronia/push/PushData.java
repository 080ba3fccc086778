/*
 * Event payload for one push message: goods type, sku, device, how it should be presented, its
 * type and its raw data. sendPushData posts it on the default EventBus to every subscriber of
 * PushData.
 */
package com.lanronia.push;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class PushData {
    public int goodsType = 0;
    public String sku;
    public String device;
    public NotifyType notifyType;
    public String type;
    public String data;
    /**
     * No constructor sets businessType, so it stays 0 unless assigned directly.
     */
    public int businessType;

    public PushData(int goodsType, String sku, String device, NotifyType notifyType, String type, String data) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.device = device;
        this.notifyType = notifyType;
        this.type = type;
        this.data = data;
    }

    /**
     * With this constructor goodsType stays 0 and device stays null.
     */
    public PushData(String sku, NotifyType notifyType, String type, String data) {
        this.sku = sku;
        this.notifyType = notifyType;
        this.type = type;
        this.data = data;
    }

    /**
     * With this constructor goodsType stays 0.
     */
    public PushData(String sku, String device, NotifyType notifyType, String type, String data) {
        this.sku = sku;
        this.device = device;
        this.notifyType = notifyType;
        this.type = type;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getDevice() {
        return device;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public static void sendPushData(PushData data) {
        EventBus.getDefault().post(data);

    }
}
