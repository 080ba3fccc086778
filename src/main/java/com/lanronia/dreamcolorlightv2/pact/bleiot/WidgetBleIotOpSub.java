/*
 * Lets a widget switch this device through the shared BLE and IoT widget logic, supplying this
 * package's Ble instance, CmdTurn commands, goods type 21 as the key, and the model's address,
 * name and topic.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm <BleIotMainModel>{
    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        // Returns a new configured instance rather than this one, with the event bus and BLE
        // broadcast started before it is handed back.
        WidgetBleIotOpSub op = new WidgetBleIotOpSub();
        op.model = model;
        op.registerEventBus();
        op.startBleBroadcast();
        return op;
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(21);
    }

    @Override
    public String getBleAddress() {
        return model.ext.address;
    }

    @Override
    public String getBleName() {
        return model.ext.bleName;
    }

    @Override
    public String getTopic() {
        return model.ext.topic;
    }

    @Override
    public AbsCmd getCmdTurn(boolean onOff) {
        return new CmdTurn(onOff);
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }
}
