/*
 * Widget-side operator for this BLE light model, under device key "18". It gives WidgetBleOpComm
 * the shared Ble instance and the model's stored address and name.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {
    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        WidgetBleOpSub opSub = new WidgetBleOpSub();
        opSub.model = model;
        opSub.registerEventBus();
        opSub.startBleBroadcast();
        return opSub;
    }

    @Override
    public String getDeviceKey() {
        return "18";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        return this.model.bleExt.address;
    }

    @Override
    public String getBleName() {
        return this.model.bleExt.bleName;
    }
}
