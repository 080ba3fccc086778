/*
 * Widget operation for device key "2" that drives the shared Ble instance with the model's bound
 * address and name.
 */
package com.lanronia.stringlightv2.pact.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public String getDeviceKey() {
        return "2";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        return model.bindExt.address;
    }

    @Override
    public String getBleName() {
        return model.bindExt.bleName;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        WidgetBleOpSub item = new WidgetBleOpSub();
        item.model = model;
        item.registerEventBus();
        item.startBleBroadcast();
        return item;
    }
}
