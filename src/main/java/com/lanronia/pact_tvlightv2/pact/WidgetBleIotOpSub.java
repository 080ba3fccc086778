/*
 * Adapts the shared widget operator to goods type 24. It supplies this module's BLE instance,
 * device key "24", the on/off command and the reply name, and it reads connection details from a
 * bound model.
 */
package com.lanronia.pact_tvlightv2.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {
    @Override
    public AbsBle getBle() {
        return Ble.sharedInstance;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(24);
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        // Builds a fresh operator for each model and sets its model before registering on the
        // event bus and starting the BLE broadcast, leaving this instance unchanged.
        WidgetBleIotOpSub ret = new WidgetBleIotOpSub();
        ret.model = model;
        ret.registerEventBus();
        ret.startBleBroadcast();
        return ret;
    }

    @Override
    public AbsCmd getCmdTurn(boolean turn) {
        return new CmdTurn(turn);
    }

    @Override
    public String getCmdTurnBackCmd() {
        // Matches the reply name that IotSwitchCmdBuilderV1 treats as success.
        return "status";
    }

    @Override
    public String getBleName() {
        // These getters read through model.bleIotExt, which bindModel supplies.
        return model.bleIotExt.bleName;
    }

    @Override
    public String getBleAddress() {
        return model.bleIotExt.address;
    }

    @Override
    public String getTopic() {
        return model.bleIotExt.topic;
    }
}
