/*
 * Posts two ints, modeId and modeValue, on the default EventBus. The static sender is the only way
 * to build and send one.
 */
package com.solritor.lightbelt.adjust.event;

import org.greenrobot.eventbus.EventBus;

public class PlantModeEvent {

    public int modeId;
    public int modeValue;
    private PlantModeEvent(int modeId, int modeValue){
        this.modeId = modeId;
        this.modeValue = modeValue;
    }

    public static void sendPlantModeEvent(int modeId, int modeValue){
        EventBus.getDefault().post(new PlantModeEvent(modeId, modeValue));
    }
}
