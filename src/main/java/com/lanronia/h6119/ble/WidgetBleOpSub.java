/*
 * Widget operations for device key "H6119", using the shared Ble.instance and the address and name
 * of the bound model.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public String getDeviceKey() {
        return "H6119";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Binding returns a fresh instance, not this one: it gets the model, registers on the event
     * bus and starts the BLE broadcast.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel entry) {
        WidgetBleOpSub sub = new WidgetBleOpSub();
        sub.model = entry;
        sub.registerEventBus();
        sub.startBleBroadcast();
        return sub;
    }

    @Override
    public String getBleAddress() {
        // Reads from the bound model, so this works only on an instance returned by bindModel.
        return model.getBleSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }
}
