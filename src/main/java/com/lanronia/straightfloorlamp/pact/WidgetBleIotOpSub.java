/*
 * Widget operation for goods type 30 devices. The shared instance acts as a prototype: bindModel
 * builds a fresh instance for each model, sets its model, registers it on the event bus and starts
 * the BLE broadcast before returning it. That bound instance then supplies the Ble singleton, the
 * turn command and the BLE name, address and topic read from the model's bleIotExt.
 */
package com.lanronia.straightfloorlamp.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.iot.CmdTurn;
import com.lanronia.straightfloorlamp.pact.bleiot.H6072Model;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<H6072Model> {
    @Override
    public String getDeviceKey() {
        // The key is the goods type as a decimal string.
        return String.valueOf(30);
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(H6072Model model) {
        // A new instance is bound instead of this one, so the prototype itself keeps no model.
        WidgetBleIotOpSub realOp = new WidgetBleIotOpSub();
        realOp.model = model;
        realOp.registerEventBus();
        realOp.startBleBroadcast();
        return realOp;
    }

    @Override
    public AbsCmd getCmdTurn(boolean turnOn) {
        return new CmdTurn(turnOn);
    }

    @Override
    public String getBleName() {
        // Needs model.bleIotExt. A null one throws here and in the address and topic getters.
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

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
