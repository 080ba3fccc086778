/*
 * Widget operation for this device. It uses the shared Ble instance and takes the BLE address and
 * name from the bound MainBleModel's settings.
 */
package com.lanronia.h6165.ble;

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

    /**
     * Returns a new instance bound to the model, which registers for events and starts the BLE
     * broadcast; this instance stays unbound.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel widgetModel) {
        WidgetBleOpSub subBleOp = new WidgetBleOpSub();
        subBleOp.model = widgetModel;
        subBleOp.registerEventBus();
        subBleOp.startBleBroadcast();
        return subBleOp;
    }

    @Override
    public String getDeviceKey() {
        return "H6165";
    }

}
