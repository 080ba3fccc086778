/*
 * Event on the default EventBus reporting the bulb count. post carries no count and marks no data
 * received, postWithNum carries a parsed count, and postNum carries the count that was sent.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 单颗灯珠个数返回事件
 */
public class EventBulbNum extends AbsControllerEvent {
    private int bulbNum;

    private EventBulbNum(boolean hasReceivedData, boolean isWrite, byte commandType, byte proType) {
        super(hasReceivedData, isWrite, commandType, proType, !isWrite);
    }

    static void post(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbNum(false, isWrite, commandType, proType));
    }

    static void postWithNum(boolean isWrite, byte commandType, byte proType, int bulbNum) {
        EventBulbNum eventBulb = new EventBulbNum(true, isWrite, commandType, proType);
        eventBulb.bulbNum = bulbNum;
        EventBus.getDefault().post(eventBulb);
    }

    static void postNum(boolean isWrite, byte commandType, byte proType, int bulbNum) {
        // Argument order differs from postWithNum: isWrite fills the first constructor slot and
        // true fills the second.
        EventBulbNum eventBulb = new EventBulbNum(isWrite, true, commandType, proType);
        eventBulb.bulbNum = bulbNum;
        EventBus.getDefault().post(eventBulb);
    }

    /**
     * 0 for events built by post.
     */
    public int getBulbNum() {
        return bulbNum;
    }

}
