/*
 * Reports the result of a bulb-group colour read over EventBus.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent{

    public BulbGroupColor colorGroup;

    protected EventBulbStringColor(boolean mWithData, boolean mWrite, byte mCommandType, byte mProType) {
        // The last base argument is always the inverse of mWrite.
        super(mWithData, mWrite, mCommandType, mProType, !mWrite);
    }

    /**
     * Posts a result with no data, used when the read fails, so colorGroup stays null.
     */
    public static void post(boolean mWrite, byte mCommandType, byte mProType){
        EventBulbStringColor data = new EventBulbStringColor(false, mWrite, mCommandType, mProType);
        EventBus.getDefault().post(data);
    }

    /**
     * Posts a result flagged as carrying data, with the parsed group attached before posting.
     */
    public static void postColor(boolean mWrite, byte mCommandType, byte mProType, BulbGroupColor colorGroup){
        EventBulbStringColor data = new EventBulbStringColor(true, mWrite, mCommandType, mProType);
        data.colorGroup = colorGroup;
        EventBus.getDefault().post(data);
    }

}
