/*
 * Widget operations for type 20 bulbs over the shared Ble instance. bindModel returns a fresh op
 * bound to the model, with its event bus registered and its BLE broadcast started. The name and
 * address come from that model's bleExt, so they are read from bound ops.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.bulblightv2.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {

    @Override
    public String getBleName() {
        return model.bleExt.bleName;
    }

    @Override
    public String getBleAddress() {
        return model.bleExt.address;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(20);
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

}
