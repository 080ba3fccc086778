/*
 * Widget-side device operations for the H6129. They tie the shared WidgetBleOpComm logic to this
 * module's Ble instance and to the address and name in a MainBleModel's BLE settings. bindModel
 * acts as a factory that builds and starts a separate bound instance.
 */
package com.lanronia.h6129.ble;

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
        // Both the address and the name need model to be set, which bindModel does only for the
        // instance it returns.
        return model.getBleSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleSetting().getBleName();
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleModel model) {
        // A new object is configured instead of this one, so the receiver is left unbound. The
        // returned instance is wired up by registering it on the event bus and then starting the
        // BLE broadcast.
        WidgetBleOpSub baseWidgetOpH5100 = new WidgetBleOpSub();
        baseWidgetOpH5100.model = model;
        baseWidgetOpH5100.registerEventBus();
        baseWidgetOpH5100.startBleBroadcast();
        return baseWidgetOpH5100;
    }

    @Override
    public String getDeviceKey() {
        return "H6129";
    }

}
