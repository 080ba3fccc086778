/*
 * Connects a widget to a BLE-only lamp: the address and name come from the MainBleModel's BLE
 * setting, and the device key is "42".
 */
package com.lanronia.hollowlamp.pact;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.base2light.widget.WidgetBleOpComm;
import com.lanronia.hollowlamp.ble.Ble;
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
     * Builds a fresh bound instance. The model is set before event bus registration and the BLE
     * broadcast start, since the address and name getters read it.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        WidgetBleOpSub widgetBleOp = new WidgetBleOpSub();
        widgetBleOp.model = model;
        widgetBleOp.registerEventBus();
        widgetBleOp.startBleBroadcast();
        return widgetBleOp;
    }

    @Override
    public String getDeviceKey() {
        return "42";
    }

}
