/*
 * Carries a success flag and two int error codes and posts them on the default EventBus. It does
 * not extend the base event, so it has no type, result or write values.
 */
package com.lanronia.temhum.controller.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventNotifyWifiConnect {
    private boolean connectSuc;
    /**
     * errorCode and systemErrorCode are separate values passed through unchanged; this class gives
     * no meaning to either number.
     */
    private int errorCode;
    private int systemErrorCode;

    private EventNotifyWifiConnect(boolean connectSuc, int errorCode, int systemErrorCode) {
        this.connectSuc = connectSuc;
        this.errorCode = errorCode;
        this.systemErrorCode = systemErrorCode;
    }

    /**
     * The only way to build this event, since the constructor is private; each call posts a new
     * instance.
     */
    public static void sendEventWifiConnect(boolean connectSuc, int errorCode, int systemErrorCode){
        EventBus.getDefault().post(new EventNotifyWifiConnect(connectSuc, errorCode, systemErrorCode));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSystemErrorCode() {
        return systemErrorCode;
    }

    public boolean isConnectSuc() {
        return connectSuc;
    }
}
