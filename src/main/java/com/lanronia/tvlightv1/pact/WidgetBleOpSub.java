/*
 * Widget operation for goods type 12 lights; it supplies the BLE channel, address and name from
 * the bound model.
 */
package com.lanronia.tvlightv1.pact;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.tvlightv1.ble.Ble;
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
    public String getDeviceKey() {
        return String.valueOf(12);
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel model) {
        WidgetBleOpSub widgetOp = new WidgetBleOpSub();
        widgetOp.model = model;
        widgetOp.registerEventBus();
        widgetOp.startBleBroadcast();
        return widgetOp;
    }
}
