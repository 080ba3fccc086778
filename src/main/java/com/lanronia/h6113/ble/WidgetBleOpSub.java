/*
 * Widget operation for this device type, using the shared Ble instance and the Bluetooth settings
 * of the bound model.
 */
package com.lanronia.h6113.ble;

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
        return model.getBleSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        // Binding returns a new instance instead of changing this one; that instance gets the
        // model, registers with the event bus and starts the Bluetooth broadcast.
        WidgetBleOpSub bleOp = new WidgetBleOpSub();
        bleOp.model = model;
        bleOp.registerEventBus();
        bleOp.startBleBroadcast();
        return bleOp;
    }

    @Override
    public String getDeviceKey() {
        return "H6113";
    }
}
