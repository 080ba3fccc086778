/*
 * Widget operation for device key "23", reading the address and name from model.bleExt and sending
 * through the Ble singleton. bindModel works as a factory, so the instance it is called on stays
 * unbound.
 */
package com.lanronia.pact_tvlightv3.pact;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.pact_tvlightv3.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {

    @Override
    public String getDeviceKey() {
        return "23";
    }

    @Override
    public String getBleAddress() {
        return model.bleExt.address;
    }

    @Override
    public String getBleName() {
        return model.bleExt.bleName;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        // Each bind returns a new op that already has its model, an event-bus registration and
        // broadcast listening started.
        WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }
}
