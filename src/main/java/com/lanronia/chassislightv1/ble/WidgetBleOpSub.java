/*
 * Widget device operation for BleMainModel. It always uses the shared Ble.instance and takes the
 * address and name from the model's bleExt. bindModel returns a new instance bound to the given
 * model, leaving this one unchanged.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.chassislightv1.pact.BleMainModel;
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
    public IWidgetDeviceOp<?> bindModel(BleMainModel bleMainModel) {
        WidgetBleOpSub widgetBleOpSub = new WidgetBleOpSub();
        widgetBleOpSub.model = bleMainModel;
        // The event bus is registered before BLE broadcast starts on the new instance.
        widgetBleOpSub.registerEventBus();
        widgetBleOpSub.startBleBroadcast();
        return widgetBleOpSub;
    }

    @Override
    public String getDeviceKey() {
        return "11";
    }
}
