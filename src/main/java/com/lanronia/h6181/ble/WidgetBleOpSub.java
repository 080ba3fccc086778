/*
 * Hooks the widget to this device through the shared Ble instance, reading the address and name
 * from the bound model's BLE settings.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public AbsBle getBle() {
        return Ble.INSTANCE;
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
        // The receiver itself stays unbound; only the returned instance has a model, so
        // getBleAddress and getBleName work only on that instance.
        WidgetBleOpSub widgetBleOpBle = new WidgetBleOpSub();
        widgetBleOpBle.model = model;
        widgetBleOpBle.registerEventBus();
        widgetBleOpBle.startBleBroadcast();
        return widgetBleOpBle;
    }

    @Override
    public String getDeviceKey() {
        return "H6181";
    }
}
