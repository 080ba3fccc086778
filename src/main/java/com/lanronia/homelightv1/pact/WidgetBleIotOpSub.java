/*
 * Adapts a BleIotMainModel to the shared widget on/off operation. The BLE client is Ble.instance,
 * and the address, name and IoT topic come from the model's bleIotExt. The power command is a
 * CmdTurn. bindModel does not bind this object: it returns a new instance holding the model, with
 * its event bus registered and BLE broadcast started in that order. The other getters read model,
 * so they only work on an instance returned by bindModel.
 */
package com.lanronia.homelightv1.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {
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

    @Override
    public AbsCmd getCmdTurn(boolean turnOn) {
        return new CmdTurn(turnOn);
    }

    @Override
    public String getTopic() {
        return model.bleIotExt.topic;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        WidgetBleIotOpSub as = new WidgetBleIotOpSub();
        as.model = model;
        as.registerEventBus();
        as.startBleBroadcast();
        return as;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(16);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
