/*
 * Widget-side operator for the dual BLE/IoT light. It feeds the shared WidgetBleIotOpComm logic
 * this product's BLE address and name, the singleton Ble, the IoT topic and the power command, all
 * read from the bound model's ext data. An instance must come from bindModel before use, because
 * each getter reads model.
 */
package com.lanronia.stringlightv2.pact.bleiot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleIotModel> {

    @Override
    public String getBleAddress() {
        return model.ext.address;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public AbsCmd getCmdTurn(boolean powerOn) {
        return new CmdTurn(powerOn);
    }

    @Override
    public String getTopic() {
        return model.ext.topic;
    }

    @Override
    public String getDeviceKey() {
        return "1";
    }

    @Override
    public String getCmdTurnBackCmd() {
        // Command name compared against after a power command; IotSwitchCmdBuilderV1 likewise
        // treats "status" as success.
        return "status";
    }

    @Override
    public String getBleName() {
        return model.ext.bleName;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleIotModel model) {
        // A fresh instance receives the model, registers on the event bus and then starts the BLE
        // broadcast, while this instance itself stays unbound.
        WidgetBleIotOpSub sub = new WidgetBleIotOpSub();
        sub.model = model;
        sub.registerEventBus();
        sub.startBleBroadcast();
        return sub;
    }
}
