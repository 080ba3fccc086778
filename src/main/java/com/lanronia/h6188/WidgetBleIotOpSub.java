/*
 * Adapts this device to the shared widget operator base. bindModel makes a new operator for each
 * model. The getters give the base class the BLE name, address and topic from the model's
 * BLE/Wi-Fi setting, the shared Ble controller, a status reply key and an on/off command.
 */
package com.lanronia.h6188;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h6188.ble.Ble;
import com.lanronia.h6188.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleWifiModel> {
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel model) {
        WidgetBleIotOpSub widgetOp = new WidgetBleIotOpSub();
        // The model is assigned first because getBleName, getTopic and getBleAddress dereference
        // it and would throw on an operator whose model is unset.
        widgetOp.model = model;
        widgetOp.registerEventBus();
        widgetOp.startBleBroadcast();
        return widgetOp;
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getBleName() {
        return model.getBleWifiSetting().getBleName();
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public AbsCmd getCmdTurn(boolean onOff) {
        return new CmdTurn(onOff);
    }

    @Override
    public String getBleAddress() {
        return model.getBleWifiSetting().getAddress();
    }

    @Override
    public String getDeviceKey() {
        // This key is fixed for the SKU and does not depend on the bound model.
        return "H6188";
    }
}
