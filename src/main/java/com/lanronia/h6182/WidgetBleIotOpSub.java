/*
 * Adapts a widget's device operation to this device. It supplies the turn command, the shared BLE
 * controller, and the topic, BLE name and address read from the bound model's BLE/Wi-Fi setting.
 */
package com.lanronia.h6182;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h6182.ble.Ble;
import com.lanronia.h6182.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleWifiModel> {
    @Override
    public AbsCmd getCmdTurn(boolean turnOn) {
        return new CmdTurn(turnOn);
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }

    @Override
    public String getBleName() {
        return model.getBleWifiSetting().getBleName();
    }

    @Override
    public String getBleAddress() {
        return model.getBleWifiSetting().getAddress();
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getDeviceKey() {
        return "H6182";
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel model) {
        WidgetBleIotOpSub op = new WidgetBleIotOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }
}
