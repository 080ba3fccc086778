package com.lanronia.h6085.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.widget.WidgetIotOpComm;
import com.lanronia.h6085.sku.H6085Model;
import com.lanronia.widget.manager.IWidgetDeviceOp;

/**
 * H6085 桌面 Widget 的 IoT 操作。
 *
 * @see WidgetIotOpComm 基类
 * @see IWidgetDeviceOp 桌面 Widget 的设备操作接口
 */
public class WidgetIotOpSub extends WidgetIotOpComm<H6085Model> {

    @Override
    public AbsCmd getCmdTurn(boolean turnOn) {
        return new CmdTurn(turnOn);
    }

    @Override
    public String getTopic() {
        // The model must be set before this runs, which bindModel does; deviceExt may be absent.
        return this.model.deviceExt == null ? null : this.model.deviceExt.topic;
    }


    @Override
    public IWidgetDeviceOp<?> bindModel(H6085Model model) {
        // Returns a new bound instance and leaves this instance's model unchanged.
        WidgetIotOpSub widgetIotOp = new WidgetIotOpSub();
        widgetIotOp.model = model;
        return widgetIotOp;
    }

    @Override
    public String getCmdTurnBackCmd() {
        // A "status" reply counts as the acknowledgement of a turn command.
        return "status";
    }

    @Override
    public String getDeviceKey() {
        return "H6085";
    }
}
