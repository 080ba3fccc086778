/*
 * Event reporting a bulb count, posted through three factories that differ in which flags they
 * fix. postQuery posts no data, postValue always has data, and postWrite always marks a write
 * while the caller sets hasData.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbNum extends AbsControllerEvent {
    /**
     * Stays 0 on query events.
     */
    private int bulbNum;

    private EventBulbNum(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // As in EventBulbColor, the last base flag is the inverse of isWrite.
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbNum(false, isWrite, commandType, proType));
    }

    public static void postValue(boolean isWrite, byte commandType, byte proType,int bulbNum) {
        EventBulbNum EventBulbNum = new EventBulbNum(true, isWrite, commandType, proType);
        EventBulbNum.bulbNum = bulbNum;
        EventBus.getDefault().post(EventBulbNum);
    }

    static void postWrite(boolean hasData, byte commandType, byte proType, int bulbNum) {
        EventBulbNum EventBulbNum = new EventBulbNum(hasData, true, commandType, proType);
        EventBulbNum.bulbNum = bulbNum;
        EventBus.getDefault().post(EventBulbNum);
    }

    public int getBulbNum() {
        return bulbNum;
    }
}
