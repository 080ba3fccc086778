/*
 * Binds the shared widget BLE/iot base to this device by supplying the Ble singleton, CmdTurn for
 * on/off and "status" as the turn-back command. Address, BLE name and topic are read from the
 * model's BleWifiSetting, and that model is set through bindModel.
 */
package com.lanronia.h6160;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.base2light.widget.WidgetBleIotOpComm;
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.iot.CmdTurn;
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
    public AbsCmd getCmdTurn(boolean on) {
        return new CmdTurn(on);
    }

    @Override
    public String getTopic() {
        return model.getBleWifiSetting().getTopic();
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainBleWifiModel model) {
        // A new instance is bound instead of this one, so the registered instance keeps no model;
        // event bus registration happens before the BLE broadcast is started.
        WidgetBleIotOpSub widgetOp = new WidgetBleIotOpSub();
        widgetOp.model = model;
        widgetOp.registerEventBus();
        widgetOp.startBleBroadcast();
        return widgetOp;
    }

    @Override
    public String getDeviceKey() {
        return "H6160";
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
