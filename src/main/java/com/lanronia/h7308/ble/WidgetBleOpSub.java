/*
 * Widget adapter for this device. bindModel makes a new bound op per model, and that op answers
 * with the H7308Ble singleton plus the address and name from the model's BLE settings.
 */
package com.lanronia.h7308.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public AbsBle getBle() {
        return H7308Ble.instance;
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
        // Returns a new op rather than this one; only the returned op holds a model, registers for
        // events and starts broadcasting, so the address and name getters belong on it.
        WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

    @Override
    public String getDeviceKey() {
        return "H7308";
    }
}
