/*
 * Widget-side operations for the goods type 22 device. The getters expose the model's IoT topic,
 * BLE name and address, the shared Ble, and a CmdTurn command for switching.
 */
package com.lanronia.tablelampv1.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {

    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel model) {
        // Returns a new widget rather than this one. The widget registers for events before its
        // BLE broadcast listening starts.
        WidgetBleIotOpSub widget = new WidgetBleIotOpSub();
        widget.model = model;
        widget.registerEventBus();
        widget.startBleBroadcast();
        return widget;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(22);
    }

    @Override
    public AbsBle getBle() {
        return Ble.shared;
    }

    @Override
    public String getTopic() {
        // model.ext must be non-null, since this and the BLE name and address getters read it
        // directly.
        return model.ext.topic;
    }

    @Override
    public AbsCmd getCmdTurn(boolean turn) {
        return new CmdTurn(turn);
    }

    @Override
    public String getBleName() {
        return model.ext.bleName;
    }

    @Override
    public String getBleAddress() {
        return model.ext.address;
    }

    @Override
    public String getCmdTurnBackCmd() {
        // Returns "status", the same command BleIotMainItem reads in onNetworkReady.
        return "status";
    }
}
