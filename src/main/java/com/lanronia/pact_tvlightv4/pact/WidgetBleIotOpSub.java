/*
 * Home-screen widget operations for goods type 25 devices that speak both BLE and IoT. The BLE
 * address, BLE name and IoT topic all come from `model.bleIotExt`. Power commands are built as
 * `CmdTurn`, and "status" is reported as the reply command name.
 */
package com.lanronia.pact_tvlightv4.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {

    @Override
    public AbsCmd getCmdTurn(boolean isOn) {
        return new CmdTurn(isOn);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        return model.bleIotExt.address;
    }

    @Override
    public String getBleName() {
        return model.bleIotExt.bleName;
    }

    /**
     * Returns a fresh instance rather than configuring this one. `model` is set before the event
     * bus and BLE broadcast start, because the address, name and topic getters read it.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        WidgetBleIotOpSub op = new WidgetBleIotOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(25);
    }

    @Override
    public String getTopic() {
        return model.bleIotExt.topic;
    }
}
