/*
 * EventBus message for a V2 bulb-colour read; its only factory, postColor, marks the event
 * successful and attaches the BulbGroupColorV2.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColorV2 extends AbsControllerEvent {

    /**
     * Set by postColor before the event is posted.
     */
    public BulbGroupColorV2 colorData;

    protected EventBulbStringColorV2(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        super(isSuc, isWrite, commandType, proType, !isWrite);
    }

    public static void postColor(boolean isWrite, byte commandType, byte proType, BulbGroupColorV2 bulbGroupColor) {
        EventBulbStringColorV2 event = new EventBulbStringColorV2(true, isWrite, commandType, proType);
        event.colorData = bulbGroupColor;
        EventBus.getDefault().post(event);
    }

}
