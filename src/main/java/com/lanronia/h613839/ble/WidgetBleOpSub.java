/*
 * Widget-side BLE operator for these lights, working on a MainBleModel through the shared Ble
 * singleton.
 */
package com.lanronia.h613839.ble;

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
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public String getBleAddress() {
        return model.getBleSetting().getAddress();
    }

    /**
     * Returns a fresh operator rather than binding this one. The new operator is given the model
     * first, because getBleName and getBleAddress dereference model and the shown code sets it
     * only here. Only then does it register on the event bus and start broadcasting.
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
        return "H6138";
    }
}
