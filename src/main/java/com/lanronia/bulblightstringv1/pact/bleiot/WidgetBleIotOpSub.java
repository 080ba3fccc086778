/*
 * Widget device operation for key 5 that reads the BLE address, name and topic from the model's
 * ext and builds CmdTurn commands for on and off, with status as the read-back command. bindModel
 * returns a new instance instead of this one, giving it the model before registering it on the
 * event bus and starting BLE broadcasts.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {

    @Override
    public String getDeviceKey() {
        return "5";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public String getBleAddress() {
        // Requires model and model.ext to be set; bindModel sets the model before anything else
        // runs.
        return model.ext.address;
    }

    @Override
    public String getBleName() {
        return model.ext.bleName;
    }

    @Override
    public AbsCmd getCmdTurn(boolean isOn) {
        return new CmdTurn(isOn);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getTopic() {
        return model.ext.topic;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        WidgetBleIotOpSub op = new WidgetBleIotOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }
}
