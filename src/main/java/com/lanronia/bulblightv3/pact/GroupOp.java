/*
 * Runs group operations for these lights. It builds a GroupBle for each device and reads on/off
 * from heartbeat bytes. It also forwards brightness and mode events from EventBus to every started
 * group connection in bleMap.
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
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
    protected int parseHeartOnOff(byte[] heartBytes) {
        // Only a heartbeat whose first byte is -86 and second byte is 1 is parsed. A third byte of
        // 0 gives 0 and any other value gives 1, while a null or non-matching heartbeat gives -1.
        if (heartBytes != null &&
                heartBytes[0] == -86 &&
                heartBytes[1] == 1) {
            return heartBytes[2] == 0 ? 0 : 1;
        }
        return -1;
    }

    @Override
    protected AbsGroupBle createGroupBle(DeviceModel deviceModel, String sku) {
        return new GroupBle(deviceModel, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        // These two flags are only logged; dispatch does not depend on them.
        boolean b = eventBrightness.hasData();
        boolean write = eventBrightness.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i("AbsGroupOp", "onEventBrightness() result = " + b + " ; write = " + write);
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle value : values) {
            // Connections that are not started do not receive the event.
            if (value.isStarted()) {
                value.dispatchEvent(eventBrightness);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // As with brightness, the mode event goes to each started connection in bleMap, and the
        // flags only feed the log.
        boolean b = eventMode.hasData();
        boolean write = eventMode.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i("AbsGroupOp", "onEventMode() result = " + b + " ; write = " + write);
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle value : values) {
            if (value.isStarted()) {
                value.dispatchEvent(eventMode);
            }
        }
    }
}
