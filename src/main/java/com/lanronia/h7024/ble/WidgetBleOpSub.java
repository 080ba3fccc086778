/*
 * Widget operation for H7024 devices. bindModel creates a new instance for the given MainBleModel,
 * registers it on the event bus and starts the BLE broadcast. The address and name come from that
 * model's BLE settings.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public AbsBle getBle() {
        return H7024Ble.instance;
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
        // A fresh instance is returned, and this one stays unbound.
        WidgetBleOpSub op=new WidgetBleOpSub();
        op.model=model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

    @Override
    public String getDeviceKey() {
        return "H7024";
    }
}
