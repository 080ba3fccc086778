/*
 * Connects a widget to this device model over BLE. It supplies the shared Ble instance, the
 * address and name from the model's BLE settings, and the fixed device key H6127.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        // Each bind returns a new op tied to the model, with its event bus registration and BLE
        // broadcast started before it is returned.
        WidgetBleOpSub bleOp = new WidgetBleOpSub();
        bleOp.model = model;
        bleOp.registerEventBus();
        bleOp.startBleBroadcast();
        return bleOp;
    }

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
    public String getDeviceKey() {
        return "H6127";
    }
}
