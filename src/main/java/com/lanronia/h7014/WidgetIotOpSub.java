/*
 * Lets the widget layer turn an H7014 on or off over IoT. bindModel makes a new operator tied to
 * one model, and that operator supplies the topic, the turn command and the status read command.
 */
package com.lanronia.h7014;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.h7014.iot.CmdTurn;
import com.lanronia.h7014.sku.H7014Model;
import com.lanronia.widget.manager.IWidgetDeviceOp;

public class WidgetIotOpSub extends WidgetIotOpComm<H7014Model> {
    @Override
    public IWidgetDeviceOp<?> bindModel(H7014Model model) {
        // Each model gets a new instance, so the registered instance stays unbound. getTopic only
        // works on an instance that has a bound model.
        WidgetIotOpSub widgetIotOpComm = new WidgetIotOpSub();
        widgetIotOpComm.model = model;
        return widgetIotOpComm;
    }

    @Override
    public String getDeviceKey() {
        return "H7014";
    }

    @Override
    public AbsCmd getCmdTurn(boolean on) {
        return new CmdTurn(on);
    }

    @Override
    public String getTopic() {
        // A model without deviceExt yields a null topic instead of throwing.
        return model.deviceExt == null ? null : model.deviceExt.topic;
    }

    @Override
    public String getCmdTurnBackCmd() {
        return "status";
    }
}
