/*
 * Links a widget to the device's BLE connection: the address and name come from the bound model's
 * bleExt, and the connection is the shared Ble instance.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.barelightv1.pact.BleMainModel;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {

    @Override
    public String getBleAddress() {
        return model.bleExt.address;
    }

    @Override
    public String getBleName() {
        return model.bleExt.bleName;
    }

    @Override
    public String getDeviceKey() {
        return "13";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        // Returns a new instance that holds the model and leaves this one unbound; it registers
        // for events before it starts broadcasting.
        WidgetBleOpSub sub = new WidgetBleOpSub();
        sub.model = model;
        sub.registerEventBus();
        sub.startBleBroadcast();
        return sub;
    }
}
