/*
 * Widget operation for the BLE-plus-IoT model. It supplies the on/off command, the BLE address and
 * name, the BLE instance, the IoT topic and the "status" read command, all from the bound model's
 * bleIotExt.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<BleIotMainModel> {

    @Override
    public AbsCmd getCmdTurn(boolean onOff) {
        return new CmdTurn(onOff);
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
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(BleIotMainModel bleIotMainModel) {
        // Returns a new bound instance and leaves the receiver unbound. The new one is registered
        // on the event bus and starts BLE broadcast listening before it is returned.
        WidgetBleIotOpSub widgetOp = new WidgetBleIotOpSub();
        widgetOp.model = bleIotMainModel;
        widgetOp.registerEventBus();
        widgetOp.startBleBroadcast();
        return widgetOp;
    }

    @Override
    public String getDeviceKey() {
        return "19";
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
