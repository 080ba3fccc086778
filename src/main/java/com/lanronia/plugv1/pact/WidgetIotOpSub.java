/*
 * Widget on/off operation for goods type 26. It builds turn commands as CmdTurn and treats
 * "status" as the reply command. bindModel returns a new instance holding the given model and
 * leaves this one unchanged.
 */
package com.lanronia.plugv1.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.plugv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetIotOpSub extends WidgetIotOpComm<MainModel> {

    @Override
    public AbsCmd getCmdTurn(boolean turn) {
        return new CmdTurn(turn);
    }


    @Override
    public String getDeviceKey() {
        return String.valueOf(26);
    }

    @Override
    public String getTopic() {
        // Null when the bound model has no IoT entry.
        return model.iotExt == null ? null : model.iotExt.topic;
    }

    @Override
    public IWidgetDeviceOp<?> bindModel(MainModel mainModel) {
        WidgetIotOpSub widgetIotOp = new WidgetIotOpSub();
        widgetIotOp.model = mainModel;
        return widgetIotOp;
    }


    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
