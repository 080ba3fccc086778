/*
 * Reports the device's upload interval to EventBus subscribers as an AbsControllerEvent. post
 * sends a failed result with no value, postReadTime sends a successful result, and postWriteTime
 * sends a write whose success the caller passes in.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件
 */
public class EventUploadFrequency extends AbsControllerEvent {
    public int timeMinutes;
    protected EventUploadFrequency(boolean succeed, boolean isWrite, byte commandType, byte proType) {
        super(succeed, isWrite, commandType, proType, !isWrite);
    }

    public static void post(boolean isRead, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventUploadFrequency(false, isRead, commandType, proType));
    }

    public static void postReadTime(boolean isWrite, byte commandType, byte proType, int hour, int min) {
        EventUploadFrequency event = new EventUploadFrequency(true, isWrite, commandType, proType);
        // The interval is kept as total minutes, so hour 2 and min 15 give 135. postWriteTime
        // stores it the same way.
        event.timeMinutes = hour * 60 + min;
        EventBus.getDefault().post(event);
    }

    public static void postWriteTime(boolean succeed, byte commandType, byte proType, int hour, int min) {
        EventUploadFrequency event = new EventUploadFrequency(succeed, true, commandType, proType);
        event.timeMinutes = hour * 60 + min;
        EventBus.getDefault().post(event);
    }
}
