/*
 * EventBus event carrying a DIY code to BleReadManager.onEventMultipleDiy, which starts or fails
 * the DIY apply according to hasData.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    private EventMultipleDiy(boolean isRead, boolean hasData, byte proType, byte commandType) {
        super(isRead, hasData, proType, commandType, false);
    }

    public int getDiyCode() {
        return diyCode;
    }

    /**
     * Always marks the event as having data and passes result as the read flag.
     */
    static void postDiySuccess(boolean result,byte proType,byte commandType,int diyCode){
        EventMultipleDiy event=new EventMultipleDiy(result,true,proType,commandType);
        event.diyCode=diyCode;
        EventBus.getDefault().post(event);
    }


    /**
     * The read flag is always false and hasData carries the result, so false makes the handler
     * fail the apply.
     */
    static void postDiyResult(boolean result,byte proType,byte commandType,int diyCode){
        EventMultipleDiy event=new EventMultipleDiy(false,result,proType,commandType);
        event.diyCode=diyCode;
        EventBus.getDefault().post(event);
    }
}
