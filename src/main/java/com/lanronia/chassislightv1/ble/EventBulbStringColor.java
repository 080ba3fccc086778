/*
 * EventBus event that carries the result of a bulb-string color read; BulbStringColorController
 * creates it.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收灯串各组的颜色
 */

public class EventBulbStringColor extends AbsControllerEvent {
    /**
     * Filled by postColor. Events from post leave it null, and those are the failure events.
     */
    public BulbGroupColor groupColor;

    protected EventBulbStringColor(boolean isSuccess, boolean isWriteAck, byte commandType, byte proType) {
        // The last argument passed to the base event is the inverse of isWriteAck.
        super(isSuccess, isWriteAck, commandType, proType, !isWriteAck);
    }

    public static void post(boolean isWriteAck, byte commandType, byte proType) {
        EventBulbStringColor bean = new EventBulbStringColor(false, isWriteAck, commandType, proType);
        EventBus.getDefault().post(bean);
    }

    public static void postColor(boolean isWriteAck, byte commandType, byte proType, BulbGroupColor bulbGroupColor) {
        EventBulbStringColor bean = new EventBulbStringColor(true, isWriteAck, commandType, proType);
        bean.groupColor = bulbGroupColor;
        EventBus.getDefault().post(bean);
    }
}
