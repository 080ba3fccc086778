/*
 * Result event of MultipleDiyController, tagged with the DIY id so that OpDiyCommDialog4Ble can
 * switch the mode to that effect after a successful write.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyId;

    private EventMultipleDiy(boolean hasData,boolean isWrite,byte commandType,byte proType) {
        super(hasData, isWrite, commandType, proType, false);
    }

    static void post(boolean isWrite,byte commandType,byte proType,int diyId){
        EventMultipleDiy event = new EventMultipleDiy(false, isWrite, commandType, proType);
        event.diyId=diyId;
        EventBus.getDefault().post(event);
    }

    /**
     * hasData is the write result and isWrite is fixed to true; post, by contrast, always reports
     * no data.
     */
    static void postWithStatus(boolean result,byte commandType,byte proType,int diyId){
        EventMultipleDiy event = new EventMultipleDiy(result, true, commandType, proType);
        event.diyId=diyId;
        EventBus.getDefault().post(event);
    }

    public int getDiyId() {
        return diyId;
    }
}
