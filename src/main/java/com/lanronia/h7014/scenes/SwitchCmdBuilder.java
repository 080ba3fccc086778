/*
 * Supplies scene commands that switch the plug on or off for the SKUs in Sku.supportedSkus. Each
 * command writes a CmdTurn to the current IoT topic and then recognises its own reply by
 * transaction id.
 */
package com.lanronia.h7014.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h7014.iot.CmdTurn;
import com.lanronia.h7014.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.supportedSkus;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Fixed once when the command is created. For example, device "abc" at millis 1000
            // gives "abc1000", so every send and every reply check use the same id.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                // model.on is read on each call, so the message follows the model's current value.
                CmdTurn cmd = new CmdTurn(model.on);
                String msg = Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmd);
                return msg;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack onCmdResult) {
                IotMsg iotMsg = JsonUtil.fromJson(msg, IotMsg.class);
                if (iotMsg == null) {
                    return false;
                }

                // A reply with another transaction id belongs to a different command and is left
                // unclaimed.
                if (!transactionId.equals(iotMsg.transaction)) {
                    return false;
                }

                if (onCmdResult != null) {
                    // Success means the device answered with cmd "status"; any other cmd counts as
                    // a failure, but the message is still claimed by returning true.
                    onCmdResult.onResult("status".equals(iotMsg.cmd));
                }
                return true;
            }

        };
    }
}
