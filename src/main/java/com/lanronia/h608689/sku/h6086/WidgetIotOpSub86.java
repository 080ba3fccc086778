/*
 * Fills in the shared widget IoT op for the H6086 with the CmdTurn to send, the device's topic and
 * the "status" reply cmd.
 */
package com.lanronia.h608689.sku.h6086;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.h608689.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetIotOpSub86 extends WidgetIotOpComm<H6086Model> {
    @Override
    public AbsCmd getCmdTurn(boolean onOff) {
        return new CmdTurn(onOff);
    }

    @Override
    public String getTopic() {
        // Returns null, not "", when the model has no parsed settings.
        return model.getDeviceSetting() == null ? null : model.getDeviceSetting().getTopic();
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(H6086Model model) {
        // Returns a new op bound to the model and leaves this instance's model unchanged.
        WidgetIotOpSub86 op = new WidgetIotOpSub86();
        op.model = model;
        return op;
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getDeviceKey() {
        return "H6086";
    }
}
