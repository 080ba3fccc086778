/*
 * Bundles one device's connection phase, listen state and optional error code into an EventBus
 * event. Producers in this package call post, which publishes on the default bus. Subscribers
 * first filter with isSameDevice, then read the states or the derived isListening and
 * isDisconnected flags.
 */
package com.lanronia.h721214.listen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.h721214.communication.ErrorCode;

import org.greenrobot.eventbus.EventBus;

public class EventListenState {
    private String sku;
    private String device;
    private ErrorCode errorCode;
    private ConnectState connectState;
    private ListenState listenState;

    private EventListenState(String sku, String device, ErrorCode errorCode, ConnectState connectState, ListenState listenWorkState) {
        this.sku = sku;
        this.device = device;
        this.errorCode = errorCode;
        this.connectState = connectState;
        this.listenState = listenWorkState;
    }

    /**
     * Package-private, so only classes in this package can publish state changes.
     */
    static void post(String sku, String device, ErrorCode errorCode, ConnectState connectState, ListenState current) {
        EventBus.getDefault().post(new EventListenState(sku, device, errorCode, connectState, current));
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    ConnectState getConnectState() {
        return connectState;
    }

    ListenState getListenState() {
        return listenState;
    }

    /**
     * True only when connected through SOCKET or SERVER and the listen state is LISTEN; SPEAK
     * while connected returns false.
     */
    public boolean isListening() {
        return (ConnectState.SOCKET.equals(connectState) || ConnectState.SERVER.equals(connectState)) && ListenState.LISTEN.equals(listenState);
    }

    public boolean isDisconnected() {
        return ConnectState.DISCONNECT.equals(connectState);
    }

    /**
     * Empty or null arguments never match, so a caller without an id receives no events.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }

    @NonNull
    @Override
    public String toString() {
        return "EventListenState{" +
                "sku='" + sku + '\'' +
                ", device='" + device + '\'' +
                ", connectState=" + connectState +
                ", listenState=" + listenState +
                '}';
    }
}
