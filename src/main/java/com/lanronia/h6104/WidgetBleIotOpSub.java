/*
 * Adapts the shared BLE-plus-IoT widget operation to this device: it supplies this module's Ble
 * singleton, the address, name and topic held in the bound model's settings, a CmdTurn for on and
 * off, and a fixed device key.
 */
package com.lanronia.h6104;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h6104.ble.Ble;
import com.lanronia.h6104.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetBleIotOpSub extends WidgetBleIotOpComm<MainBleWifiModel> {


    @Override
    public AbsBle getBle() {
        return Ble.instance;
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
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public AbsCmd getCmdTurn(boolean on) {
        return new CmdTurn(on);
    }

    @Override
    public String getDeviceKey() {
        return "H6104";
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }


    /**
     * Works as a factory: each call builds a fresh instance and attaches the model before
     * registering for events and starting BLE broadcast, so those steps already see the model's
     * settings.
     */
    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel model) {
        WidgetBleIotOpSub temp = new WidgetBleIotOpSub();
        temp.model = model;
        temp.registerEventBus();
        temp.startBleBroadcast();
        return temp;
    }
}
