/*
 * EventBus event for bulb-group color reads. postQuery posts it with color left null after a
 * failed read. postWrite posts it with hasData true and the parsed BulbGroupColor in color.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {

    public BulbGroupColor color;

    protected EventBulbStringColor(boolean hasData, boolean isWrite, byte cmd, byte pro) {
        super(hasData, isWrite, cmd, pro, !isWrite);
    }

    public static void postQuery(boolean isWrite, byte cmd, byte pro) {
        EventBus.getDefault().post(new EventBulbStringColor(false, isWrite, cmd, pro));
    }

    public static void postWrite( boolean isWrite,byte cmd, byte pro,BulbGroupColor bulbGroupColor) {
        EventBulbStringColor eventBulbStringColor = new EventBulbStringColor(true,isWrite, cmd, pro);
        eventBulbStringColor.color = bulbGroupColor;
        EventBus.getDefault().post(eventBulbStringColor);
    }
}
