/*
 * Home-screen widget operation for goods type 9 bulbs: bindModel returns a new op that holds the
 * given model, power commands are CmdTurn, and the reply to wait for is named status. The topic
 * comes from the model's IotExt and is null when that is missing.
 */
package com.lanronia.bulblightv1.pact;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.bulblightv1.iot.CmdTurn;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetIotOpSub extends WidgetIotOpComm<MainModel> {

    @Override
    public IWidgetDeviceOp<?> bindModel(MainModel model) {
        WidgetIotOpSub op = new WidgetIotOpSub();
        op.model = model;
        return op;
    }

    @Override
    public String getDeviceKey() {
        return String.valueOf(9);
    }

    @Override
    public AbsCmd getCmdTurn(boolean on) {
        return new CmdTurn(on);
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }

    @Override
    public String getTopic() {
        return model.iotExt == null ? null : model.iotExt.topic;
    }
}
