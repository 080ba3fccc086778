/*
 * Coordinates group operations: it creates a GroupBle per group, reads on/off from heartbeat
 * replies, and relays brightness, mode and multiple DIY events from the EventBus to every started
 * entry in bleMap. A successful multiple DIY result is followed by a new DIY mode sent to all
 * groups and an EventGroupOpDiyResult. The mic mode check resends a mic mode to all groups.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.base2light.group.ble.AbsGroupOp;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collection;

public class GroupOp extends AbsGroupOp {
    public GroupOp(FactorInfo factorInfo) {
        super(factorInfo);
    }

    @Override
    protected int parseHeartOnOff(byte[] data) {
        // 0xAA header followed by command 1; the third byte holds the on/off state
        if (data != null && data[0] == (byte) 0xAA && data[1] == 1) {
            // Any non-zero state byte counts as on: {0xAA, 1, 0x05} gives 1 and {0xAA, 1, 0} gives
            // 0, while null or {0xAA, 2, 0} falls through to -1. Indexes 0 to 2 are read, so a
            // matching reply needs at least three bytes.
            return data[2] == 0 ? 0 : 1;
        }
        return -1;
    }

    @Override
    protected AbsGroupBle createGroupBle(DeviceModel deviceBo, String groupId) {
        return new GroupBle(deviceBo, groupId);
    }

    /**
     * MAIN_ORDERED makes EventBus queue delivery on the main thread, so bleMap is iterated there;
     * groups not yet started are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        boolean hasData = eventBrightness.hasData();
        boolean isWrite = eventBrightness.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i("AbsGroupOp", "onEventBrightness() result = " + hasData + " ; write = " + isWrite);
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle value : values) {
            if (value.isStarted()) {
                value.dispatchEvent(eventBrightness);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean hasData = eventMode.hasData();
        boolean isWrite = eventMode.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i("AbsGroupOp", "onEventMode() result = " + hasData + " ; write = " + isWrite);
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle value : values) {
            if (value.isStarted()) {
                value.dispatchEvent(eventMode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventDiy) {
        int diyCode = eventDiy.getDiyIndex();
        boolean result = eventDiy.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i("AbsGroupOp", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        // The event reaches the multiple channel of every started group before the result is acted
        // on, so each group gets the outcome whether it succeeded or not.
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle value : values) {
            if (value.isStarted()) {
                value.sendEventToMultiple(eventDiy);
            }
        }
        // On success, for example with diy index 3, all groups get a mode write of
        // SubModeNewDiy(3) and the result event is posted; on failure no result event is posted
        // here.
        if (result) {
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(mode);
            sendControllerToAll(modeController);
            EventGroupOpDiyResult.post(result);
        }
    }

    @Override
    protected void checkMicMode() {
        super.checkMicMode();
        // After the base check, a current mode whose sub-mode is SubModeMic is resent to every
        // group; a null factorInfo or mode, or any other sub-mode, sends nothing.
        if (factorInfo != null) {
            AbsMode absMode = factorInfo.absMode;
            if (absMode != null && absMode.subMode instanceof SubModeMic) {
                ModeController modeController = new ModeController(absMode);
                sendControllerToAll(modeController);
            }
        }
    }
}
