/*
 * Bus event for the calibration result read. The two factories differ only in the first
 * constructor flag: true from postCommand, false from postNotify. The last base-class argument is
 * always false.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventCalibrationOk extends AbsControllerEvent {
    public static void postNotify(boolean write,byte type,byte proType) {
        EventCalibrationOk eventCalibrationOk = new EventCalibrationOk(false, write,type,proType);
        EventBus.getDefault().post(eventCalibrationOk);
    }

    public static void postCommand(boolean write,byte type,byte proType) {
        EventCalibrationOk eventCalibrationOk = new EventCalibrationOk(true, write,type,proType);
        EventBus.getDefault().post(eventCalibrationOk);
    }

    protected EventCalibrationOk(boolean command, boolean write, byte type, byte proType) {
        super(command, write, type, proType, false);
    }
}
