/*
 * EventBus event for bulb-count results, posted by BulbNumController in three forms. postQuery
 * carries no data, postParsed carries the count read from the device, and postWrite carries the
 * count that was written. The base class always receives the negation of the event's write flag as
 * its last argument.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbNum extends AbsControllerEvent {
    private int num;
    private EventBulbNum(boolean hasData,  boolean isWrite,byte cmd,byte pro) {
        super(hasData, isWrite, cmd,pro,!isWrite);
    }

    static void postQuery(boolean isWrite,byte cmd,byte pro) {
        EventBus.getDefault().post(new EventBulbNum(false, isWrite,cmd,pro));
    }

    static void postWrite(boolean isWrite,byte cmd,byte pro, int num) {
        // In this form the isWrite argument fills hasData, and the event's own write flag is fixed
        // to true.
        EventBulbNum eventBulbNum=new EventBulbNum(isWrite,true,cmd,pro);
        eventBulbNum.num=num;
        EventBus.getDefault().post(eventBulbNum);
    }

    static void postParsed(boolean isWrite,byte cmd,byte pro, int num) {
        EventBulbNum eventBulbNum=new EventBulbNum(true,isWrite,cmd,pro);
        eventBulbNum.num=num;
        EventBus.getDefault().post(eventBulbNum);
    }

    public int getNum() {
        return num;
    }
}
