/*
 * Connects a widget to a BLE-plus-IoT lamp described by a BleIotModel. Address, BLE name and topic
 * are read from model.ext, power commands are new CmdTurn objects, and the device key is "27".
 * getCmdTurnBackCmd names "status" as the command for the turn result.
 */
package com.lanronia.hollowlamp.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.iot.CmdTurn;
import com.lanronia.hollowlamp.pact.bleiot.BleIotModel;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotModel> {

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
        return String.valueOf(27);
    }

    @Override
    public String getTopic() {
        return model.ext.topic;
    }

    /**
     * Returns a new instance rather than configuring this one. The model is assigned before event
     * bus registration and the BLE broadcast start, since getBleAddress, getBleName and getTopic
     * read it.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotModel model) {
        WidgetBleIotOpSub widgetBleOp = new WidgetBleIotOpSub();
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
