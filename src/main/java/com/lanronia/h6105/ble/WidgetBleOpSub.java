/*
 * Home-screen widget operations for this device through the shared Ble instance. bindModel makes a
 * new instance for each model, registers it on the event bus and starts the BLE broadcast. Address
 * and name come from that model's BLE setting, and the device key is fixed.
 */
package com.lanronia.h6105.ble;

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
    public IWidgetDeviceOp<?> bindModel(MainBleModel mainBleModel) {
        // The returned object carries the model. getBleAddress and getBleName read the model
        // field, so they work on instances created here.
        WidgetBleOpSub instance = new WidgetBleOpSub();
        instance.model = mainBleModel;
        instance.registerEventBus();
        instance.startBleBroadcast();
        return instance;
    }

    @Override
    public String getDeviceKey() {
        return "H6105";
    }

}
