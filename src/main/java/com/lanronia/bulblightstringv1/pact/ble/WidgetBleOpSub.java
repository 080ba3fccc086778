/*
 * Widget operation for goods type 3 BLE lights. bindModel returns a new instance with the model
 * set, the event bus registered and startBleBroadcast called, and it leaves this instance
 * untouched. The BLE address and name come from the model's BLE info.
 */
package com.lanronia.bulblightstringv1.pact.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {
    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        WidgetBleOpSub fragment = new WidgetBleOpSub();
        fragment.model = model;

        fragment.registerEventBus();
        fragment.startBleBroadcast();
        return fragment;
    }

    @Override
    public String getDeviceKey() {
        return "3";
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
}
