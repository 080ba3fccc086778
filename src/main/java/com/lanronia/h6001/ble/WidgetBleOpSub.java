/*
 * Widget operation for H6001: it reads the BLE name and address from its bound MainBleModel and
 * sends through the shared Ble instance.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel>{
    @Override
    public String getDeviceKey() {
        return "H6001";
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public String getBleAddress() {
        return model.getBleSetting().getAddress();
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        // bindModel builds a new op rather than changing this one. The model is set before the
        // event bus and broadcast start, since the name and address getters dereference it.
        final WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }
}
