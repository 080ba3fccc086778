/*
 * Drives widget switching for H6089 over IoT: it reads the topic from the model's settings, builds
 * a CmdTurn for on or off, and names status as the reply command. bindModel returns a new instance
 * that holds the given model and leaves this one unchanged.
 */
package com.lanronia.h608689.sku.h6089;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.h608689.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetIotOpSub89 extends WidgetIotOpComm<H6089Model> {
    @Override
    public String getTopic() {
        // The topic comes from the parsed device settings, which may be absent.
        return model.getDeviceSetting() == null ? null : model.getDeviceSetting().getTopic();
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
    public String getDeviceKey() {
        return "H6089";
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(H6089Model model) {
        WidgetIotOpSub89 deviceOp = new WidgetIotOpSub89();
        deviceOp.model = model;
        return deviceOp;
    }
}
