/*
 * Marker event posted on the default EventBus after a successful calibration; only the static
 * sender creates it.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class CalibrationEvent {
    private CalibrationEvent() {
    }

    /***
     * 发送校准成功事件
     */
    public static void sendCalibrationSucEvent(){
        EventBus.getDefault().post(new CalibrationEvent());

    }
}
