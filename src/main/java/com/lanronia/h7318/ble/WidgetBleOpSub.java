/*
 * Widget operation for this device that works through Ble.instance and reads its address and name
 * from the bound MainBleModel's BLE settings. bindModel builds a fresh instance for each model,
 * registers it for events and starts BLE broadcast before returning it; the receiver itself stays
 * unbound.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        // model is set only by bindModel, so these getters work only on bound instances.
        return model.getBleSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel info) {
        // Returns a new bound instance rather than binding this one.
        WidgetBleOpSub impl = new WidgetBleOpSub();
        impl.model = info;
        impl.registerEventBus();
        impl.startBleBroadcast();
        return impl;
    }

    @Override
    public String getDeviceKey() {
        // Fixed key for this device type.
        return "H7318";
    }
}
