/*
 * Adapts a MainBleModel to the widget device operations by reading its BLE address and name from
 * the model's BLE setting and routing traffic through the shared Ble instance.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<MainBleModel> {
    @Override
    public String getBleAddress() {
        return model.getBleSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getDeviceKey() {
        return "H7310";
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        WidgetBleOpSub bleOp = new WidgetBleOpSub();
        bleOp.model = model;
        bleOp.registerEventBus();
        bleOp.startBleBroadcast();
        return bleOp;
    }
}
