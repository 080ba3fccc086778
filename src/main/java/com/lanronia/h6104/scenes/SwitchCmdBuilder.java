/*
 * Builds IoT on/off commands for the SKUs in Sku.skus that can also recognise their own reply.
 * Each command fixes a transaction id when created and sends it with the CmdTurn message. parseMsg
 * accepts only a reply that echoes that id.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6104.iot.CmdTurn;
import com.lanronia.h6104.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(SwitchModel switchModel) {
        return new BaseCmd() {

            private String transactionId;
            {
                // The id is the device id followed by the creation time in milliseconds. It is set
                // once, so repeated getIotCmd calls reuse it and a reply to any of them matches.
                transactionId = switchModel.device + System.currentTimeMillis();
            }
            @Override
            public String getIotCmd() {
                CmdTurn turn = new CmdTurn(switchModel.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), turn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V0;
            }
            @Override
            public boolean parseMsg(String content, ICmdCallBack callBack) {
                IotMsg format = JsonUtil.fromJson(content, IotMsg.class);
                // Unparseable content, or a reply from another transaction, returns false. A
                // matching reply returns true even without a callback, and it counts as success
                // only when cmd is "status" or "turn".
                if (format == null) return false;
                if (!transactionId.equals(format.transaction)) return false;
                if (callBack != null) {
                    callBack.onResult("status".equals(format.cmd) || "turn".equals(format.cmd));
                }
                return true;
            }

        };
    }
}
