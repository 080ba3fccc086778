/*
 * Group operation for this light. It creates a GroupBle for each device, resends mic mode to the
 * whole group, decodes heartbeat replies into on/off, and forwards brightness and mode events to
 * each started device held in the inherited bleMap.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.base2light.group.ble.AbsGroupOp;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupOp extends AbsGroupOp {
    public GroupOp(FactorInfo factorInfo) {
        super(factorInfo);
    }

    @Override
    protected void checkMicMode() {
        super.checkMicMode();
        if (factorInfo != null && factorInfo.absMode != null && factorInfo.absMode.subMode instanceof SubModeMic) {
            ModeController modeController = new ModeController(factorInfo.absMode);
            sendControllerToAll(modeController);
        }
    }

    @Override
    protected int parseHeartOnOff(byte[] value) {
        if (value != null && value[0] == (byte) 0xAA && value[1] == 0x01) {
            return value[2] == 0 ? 0 : 1;
        }
        return -1;
    }

    @Override
    protected AbsGroupBle createGroupBle(DeviceModel deviceModel, String address) {
        return new GroupBle(deviceModel, address);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        boolean result = eventBrightness.isResult();
        boolean write = eventBrightness.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventBrightness() result = " + result + " ; write = " + write);
        }
        for (AbsGroupBle absBle : bleMap.values()) {
            if (absBle.isStarted()) {
                absBle.dispatchEvent(eventBrightness);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean result = eventMode.isResult();
        boolean write = eventMode.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventMode() result = " + result + " ; write = " + write);
        }
        for (AbsGroupBle absBle : bleMap.values()) {
            if (absBle.isStarted()) {
                absBle.dispatchEvent(eventMode);
            }
        }
    }

}
