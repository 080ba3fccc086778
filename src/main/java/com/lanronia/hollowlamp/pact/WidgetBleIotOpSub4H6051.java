/*
 * Connects a widget to a BLE-plus-IoT lamp described by a BleIotModel, under device key "37".
 * Address, BLE name and topic come from model.ext, power commands are new CmdTurn objects, and
 * "status" is the turn-back command name.
 */
package com.lanronia.hollowlamp.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.iot.CmdTurn;
import com.lanronia.hollowlamp.pact.bleiot.BleIotModel;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub4H6051 extends WidgetBleIotOpComm<BleIotModel> {

    @Override
    public AbsBle getBle() {
        return Ble.instance;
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
    public AbsCmd getCmdTurn(boolean isOn) {
        return new CmdTurn(isOn);
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(37);
    }

    @Override
    public String getTopic() {
        return model.ext.topic;
    }

    /**
     * Builds a separate bound instance and leaves this one untouched. The model is set before
     * event bus registration and the BLE broadcast start, because the address, name and topic
     * getters read model.ext.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotModel model) {
        WidgetBleIotOpSub4H6051 widgetBleOp = new WidgetBleIotOpSub4H6051();
        widgetBleOp.model = model;
        widgetBleOp.registerEventBus();
        widgetBleOp.startBleBroadcast();
        return widgetBleOp;
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
