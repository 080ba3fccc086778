/*
 * Widget operation adapter for device key "32". It takes the BLE address and name from the bound
 * model's bleExt and uses the shared Ble.instance for transport.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.pickupbox.pact.BleMainModel;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleOpSub extends WidgetBleOpComm<BleMainModel> {
    @Override
    public String getDeviceKey() {
        return "32";
    }

    @Override
    public String getBleAddress() {
        return model.bleExt.address;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleName() {
        return model.bleExt.bleName;
    }

    /**
     * Returns a new instance bound to connectModel instead of changing this one. It registers for
     * events before it starts BLE broadcasting.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(BleMainModel connectModel) {
        WidgetBleOpSub deviceOp = new WidgetBleOpSub();
        deviceOp.model = connectModel;
        deviceOp.registerEventBus();
        deviceOp.startBleBroadcast();
        return deviceOp;
    }
}
