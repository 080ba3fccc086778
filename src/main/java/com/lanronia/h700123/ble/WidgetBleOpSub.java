/*
 * Widget operations for this light over the shared Ble instance, with the address and name taken
 * from the bound model's BLE setting.
 */
package com.lanronia.h700123.ble;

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
     * Returns a fresh instance that is bound to the model, registered on the event bus and
     * broadcasting; this instance itself stays unbound.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        WidgetBleOpSub opSub = new WidgetBleOpSub();
        opSub.model = model;
        opSub.registerEventBus();
        opSub.startBleBroadcast();
        return opSub;
    }

    @Override
    public String getDeviceKey() {
        return "H7001";
    }
}
