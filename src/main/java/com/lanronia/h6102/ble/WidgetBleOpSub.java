/*
 * Binds a home-screen widget operation to this device's BLE connection. bindModel returns a new
 * bound instance and leaves this one unchanged. The address and name come from that model's BLE
 * settings.
 */
package com.lanronia.h6102.ble;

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
        // The model is set before EventBus registration and before the broadcast starts.
        WidgetBleOpSub widgetBleOpSub = new WidgetBleOpSub();
        widgetBleOpSub.model=model;
        widgetBleOpSub.registerEventBus();
        widgetBleOpSub.startBleBroadcast();
        return widgetBleOpSub;
    }

    @Override
    public String getDeviceKey() {
        return "H6102";
    }
}
