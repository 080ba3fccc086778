/*
 * Widget operator for these BLE lights: it reads address and name from the bound model and
 * communicates through the shared Ble instance.
 */
package com.lanronia.bulblightstringv2.pact;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.bulblightstringv2.ble.Ble;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {
    @Override
    public AbsBle getBle() {
        return Ble.instance;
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
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        WidgetBleOpSub widgetDeviceOp = new WidgetBleOpSub();
        widgetDeviceOp.model = model;
        widgetDeviceOp.registerEventBus();
        widgetDeviceOp.startBleBroadcast();
        return widgetDeviceOp;
    }

    @Override
    public String getDeviceKey() {
        return "35";
    }
}
