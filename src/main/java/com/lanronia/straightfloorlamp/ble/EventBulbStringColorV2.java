/*
 * Reports the result of a V2 bulb-group read, colours plus brightness, over EventBus.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColorV2 extends AbsControllerEvent{

    public BulbGroupColorV2 colorGroup;

    protected EventBulbStringColorV2(boolean mWithData, boolean mWrite, byte mCommandType, byte mProType) {
        // The last base argument is always the inverse of mWrite.
        super(mWithData, mWrite, mCommandType, mProType, !mWrite);
    }

    /**
     * Posts a result with no data, used on failure, leaving colorGroup null.
     */
    public static void post(boolean mWrite, byte mCommandType, byte mProType){
        EventBulbStringColorV2 data = new EventBulbStringColorV2(false, mWrite, mCommandType, mProType);
        EventBus.getDefault().post(data);
    }

    /**
     * Posts a result flagged as carrying data, attaching the parsed group first.
     */
    public static void postColor(boolean mWrite, byte mCommandType, byte mProType, BulbGroupColorV2 colorGroup){
        EventBulbStringColorV2 data = new EventBulbStringColorV2(true, mWrite, mCommandType, mProType);
        data.colorGroup = colorGroup;
        EventBus.getDefault().post(data);
    }

}
