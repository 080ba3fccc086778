/*
 * Adapts an H7022 device model to the shared widget operation code. Name, address and topic come
 * from the model's BLE/Wi-Fi setting, and BLE traffic goes through the H7022Ble singleton. On/off
 * is sent as a CmdTurn, with "status" as the reply command. The registered instance acts as a
 * factory: bindModel builds a new instance for each model, then starts its event bus and BLE
 * broadcast.
 */
package com.lanronia.h7022;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h7022.ble.H7022Ble;
import com.lanronia.h7022.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleWifiModel> {
    @Override
    public String getDeviceKey() {
        return "H7022";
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
    public AbsBle getBle() {
        return H7022Ble.instance;
    }

    @Override
    public AbsCmd getCmdTurn(boolean isTurnOn) {
        return new CmdTurn(isTurnOn);
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel dataModel) {
        // The getters above read model, so a bound instance must be used rather than the
        // registered one.
        WidgetBleIotOpSub op = new WidgetBleIotOpSub();
        op.model = dataModel;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }
}
