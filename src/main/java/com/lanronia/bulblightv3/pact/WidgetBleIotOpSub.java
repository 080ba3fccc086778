/*
 * Widget on/off operation for goods type 31 over BLE and IoT. It hands the shared base the Ble
 * singleton, the address, name and topic from the bound model's deviceExt, and a CmdTurn command
 * whose reply is expected under the cmd "status".
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {
    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        return model.deviceExt.address;
    }

    @Override
    public String getBleName() {
        return model.deviceExt.bleName;
    }

    @Override
    public AbsCmd getCmdTurn(boolean open) {
        return new CmdTurn(open);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getTopic() {
        return model.deviceExt.topic;
    }

    /**
     * Works as a factory: the instance it is called on stays unbound, and a new one receives the
     * model. The model is set before event bus registration and BLE broadcast start, so the
     * address and topic getters can read it.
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
        // Returns key "31", which ties this widget to goods type 31 only.
        return String.valueOf(31);
    }
}
