/*
 * EventBus event reporting the outcome of a multi-packet DIY write, tagged with the DIY code.
 * MultipleDiyController posts it through the two static factories, and OpDiyCommDialog4Ble reads
 * hasData() to pick its next step.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    private EventMultipleDiy(boolean dataValid, boolean write, byte commandType, byte proType) {
        super(dataValid, write, commandType, proType,false);
    }

    /**
     * Used when the controller gives up: dataValid is always false, and write records whether the
     * controller was writing.
     */
    static void postWriteEvent(boolean write, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false, write, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    /**
     * Used after a write completes: the write result becomes dataValid, and write is always true.
     */
    static void postNotifyEvent(boolean result, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(result, true, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
