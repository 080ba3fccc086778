/*
 * Registers an on/off scene command under every SKU in Sku.allSkus and creates, for each
 * SwitchModel, a command that sends a V0 turn message to the current topic. The same transaction
 * id goes into the outgoing message and is later used in parseMsg to pick out the matching reply.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6160.iot.CmdTurn;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.allSkus;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Fixed when the command is created, from the device id followed by the millisecond
            // time, so every getIotCmd call reuses it and replies can be matched against it.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn cmd = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmd);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V0;
            }

            @Override
            public boolean parseMsg(String data, ICmdCallBack callBack) {
                IotMsg iotMsg = JsonUtil.fromJson(data, IotMsg.class);
                if (iotMsg == null) {
                    return false;
                }
                // Replies that fail to parse or carry another transaction id return false and
                // never reach the callback.
                if (!transactionId.equals(iotMsg.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // A matched reply counts as success only when its cmd is "status" or "turn";
                    // parseMsg still returns true for any matched reply, with or without a
                    // callback.
                    if ("status".equals(iotMsg.cmd) || "turn".equals(iotMsg.cmd)) {
                        callBack.onResult(true);
                    } else {
                        callBack.onResult(false);
                    }
                }
                return true;
            }
        };
    }
}
