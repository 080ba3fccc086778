/*
 * Operates an H6159 home-screen widget device over BLE and IoT. It gives the shared widget base
 * the BLE controller, the on/off command, and the address, name and topic read from the bound
 * model.
 */
package com.lanronia.h6159;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleWifiModel>{

    @Override
    public AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Override
    public String getBleAddress() {
        return model.getBleWifiSetting().getAddress();
    }

    @Override
    public String getBleName() {
        return model.getBleWifiSetting().getBleName();
    }

    @Override
    public AbsCmd getCmdTurn(boolean onOff) {
        return new CmdTurn(onOff);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }

    /**
     * The registered instance acts as a template; each bind creates a fresh operator with its own
     * model and starts its event-bus listening and BLE broadcast.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel model) {
        WidgetBleIotOpSub widgetBleOp = new WidgetBleIotOpSub();
        widgetBleOp.model = model;
        widgetBleOp.registerEventBus();
        widgetBleOp.startBleBroadcast();
        return widgetBleOp;
    }

    @Override
    public String getDeviceKey() {
        return "H6159";
    }
}
