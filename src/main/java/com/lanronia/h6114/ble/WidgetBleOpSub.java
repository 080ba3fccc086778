/*
 * Widget operation for this device type. It talks through the shared Ble singleton and reads the
 * address and name from the bound model's BLE settings.
 */
package com.lanronia.h6114.ble;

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
    public String getDeviceKey() {
        return "H6114";
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel deviceModel) {
        // Returns a new instance instead of binding this one. The new op registers for events and
        // starts BLE broadcasting before it is returned.
        WidgetBleOpSub op = new WidgetBleOpSub();
        op.model = deviceModel;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }


}
