/*
 * Widget operation keyed by 6 that takes the address and name from the model's ext and
 * communicates through the shared Ble instance.
 */
package com.lanronia.carlightv1.pact.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.carlightv1.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {
    @Override
    public String getDeviceKey() {
        return String.valueOf(6);
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        // Each call returns a fresh op that is already registered for events and scanning
        // broadcasts; the receiver itself stays unbound.
        WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

    @Override
    public String getBleAddress() {
        return model.ext.address;
    }

    @Override
    public String getBleName() {
        return model.ext.bleName;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }
}
